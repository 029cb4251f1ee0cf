/*
 * Holds pending joint visits for the assembly walk as a LIFO stack of parallel arrays, one stack
 * per thread through a ThreadLocal. Callers push entries, then call pop and read the removed entry
 * through the getters only when pop returns true. All getters look at the current index.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.util.Arrays;

/**
 *
 * Per-thread stack used while assembling
 */
public class AssembleStack {

    public static ThreadLocal<AssembleStack> tHreadAsembleStack = new ThreadLocal<AssembleStack>() {

        @Override
        protected AssembleStack initialValue() {
            return new AssembleStack();
        }
    };

    /**
     * Starting capacity of each array; ensureStack doubles it as needed.
     */
    private int stackSize = 300;

    private int[] stackPosX = new int[stackSize];
    private int[] stackPosY = new int[stackSize];
    private int[] stackPosZ = new int[stackSize];
    private int[] stackDepth = new int[stackSize];
    private byte[] stackPSide = new byte[stackSize];
    private JointParts[] stackParent = new JointParts[stackSize];
    private int index;

    private AssembleStack() {

    }

    public AssembleStack reset(){
        this.index=0;
        return this;
    }

    /**
     * Writes at index and then advances it, so capacity grows after the write and leaves room for
     * the next push.
     */
    public void push(int posX,int posY,int posZ,int side,JointParts parent,int depth) {
        this.stackPosX[this.index] = posX;
        this.stackPosY[this.index] = posY;
        this.stackPosZ[this.index] = posZ;
        this.stackPSide[this.index] = (byte) side;
        this.stackParent[this.index] = parent;
        this.stackDepth[this.index] = depth;
        this.index++;
        ensureStack();
    }

    /**
     * After a true return, index points at the removed entry. The getters read that entry until
     * the next push overwrites it.
     */
    public boolean pop() {
        if(index==0)return false;

        stackParent[index]=null;
        this.index--;
        return true;
    }

    public int getPosX() {
        return this.stackPosX[index];
    }

    public int getPosY() {
        return this.stackPosY[index];
    }

    public int getDepth() {
        return this.stackDepth[index];
    }

    public int getPosZ() {
        return this.stackPosZ[index];
    }

    public int getPSide() {
        return this.stackPSide[index];
    }

    public JointParts getParent() {
        return this.stackParent[index];
    }

    /**
     * For example, the 300th push makes index 300, so all six arrays grow to 600 and keep the same
     * length.
     */
    private void ensureStack() {
        while(index>=stackSize) {
            stackSize=stackSize*2;
            stackPosX=Arrays.copyOf(stackPosX, stackSize);
            stackPosY=Arrays.copyOf(stackPosY, stackSize);
            stackPosZ=Arrays.copyOf(stackPosZ, stackSize);
            stackDepth=Arrays.copyOf(stackDepth, stackSize);
            stackPSide=Arrays.copyOf(stackPSide, stackSize);
            stackParent=Arrays.copyOf(stackParent, stackSize);
        }
    }

}
