/*
 * Array-backed stack of JointParts that grows on demand, used by JointSelector for its depth-first
 * search. push and pop work at index, which is the count of live entries.
 */
package jp.mc.ancientred.jointblock.unit;

import java.util.Arrays;

import jp.mc.ancientred.jointblock.assemble.JointParts;

public class JointStack 
{
	/**
	 * Starts with three slots. ensureStack doubles the size whenever index reaches it, e.g. the
	 * third push grows it to six, so a free slot always exists for the next push.
	 */
	private int stackSize = 3;
	private JointParts[] stackJointParts;
	private int index = 0;
	
	public JointStack() 
	{
		stackJointParts = new JointParts[stackSize];
	}

	public JointStack reset()
	{
		// Only the index is reset. Old slots keep their references until they are overwritten.
		index = 0;
		return this;
	}
	
	public void push(JointParts elem)
	{
		stackJointParts[index] = elem;
		index++;
		ensureStack();
	}
	
	public JointParts pop()
	{
		// An empty pop leaves index at 0, so the next push starts at the bottom.
		if (--index < 0) {
			index = 0;
			return null;
		}
		JointParts elem = stackJointParts[index];
		stackJointParts[index] = null;
		return elem;
	}

	private void ensureStack() {
		while (index>=stackSize) {
			stackSize *= 2;
			stackJointParts = Arrays.copyOf(stackJointParts, stackSize);
		}
	}
	
}
