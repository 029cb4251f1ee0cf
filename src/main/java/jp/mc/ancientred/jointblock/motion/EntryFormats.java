/*
 * Holds the shared input rules for the joint settings panels: numeric ranges, step-button layouts
 * and localized text formats. initEntryFormats fills the static format fields from translated
 * texts, and it must run before the setDefault methods, which pass those fields to an
 * IJBGuiSettings panel. Until it runs, every format field is null. The setDefault methods
 * configure consecutive parameter slots of a panel according to a joint type number. They hand
 * each slot a title, a value format, a min/max range and optionally a row of step buttons.
 * flipDefault separately negates chosen columns of a joint's stored initial values.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBConsts;
import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.util.StatCollector;

/**
 * エントリー用ボタンとか取り敢えずこれで運用できる。
 * たぶん。
 */
public class EntryFormats implements IJBConsts 
{
	
	
	/**
	 * Angle range passed as min/max for the three rotation entries; both signs are allowed, so an
	 * angle can be given as either -90 or 270.
	 */
	public static final int ROAT_VAL_MIN = -359;
	public static final int ROAT_VAL_MAX =  359;
	/**
	 * Range for the three slide-amount entries, symmetric around zero so the signed slide title
	 * formats can show either direction.
	 */
	public static final int SLID_VAL_MIN = -128;
	public static final int SLID_VAL_MAX =  128;
	/**
	 * Range for the single percentage entry of the joint type handled by case 10; zero is the
	 * lowest accepted value.
	 */
	public static final int EXTN_VAL_MIN = 0;
	public static final int EXTN_VAL_MAX = 300;
	/**
	 * Range for the percentage entry of the joint type handled by case 12, from zero up to one
	 * hundred.
	 */
	public static final int SCAL_VAL_MIN = 0;
	public static final int SCAL_VAL_MAX = 100;

	/**
	 * Two-label button row, "<<" and ">>", paired with steps of -1 and +1. It is used where a slot
	 * picks one of a few listed values rather than a free number.
	 */
	public static final IJBGuiSettings.TriButtonState[] selectLRButtonStates 
										= new IJBGuiSettings.TriButtonState[]{
			new IJBGuiSettings.TriButtonState("<<",  ">>" , -1,  1),
	};
	
	
	/**
	 * Three button rows for general numeric entries: steps of 10, steps of 1, and a min/MAX row
	 * whose paired values are the extremes of int.
	 */
	public static final IJBGuiSettings.TriButtonState[] defaultButtonStates = new IJBGuiSettings.TriButtonState[]
	{
			new IJBGuiSettings.TriButtonState("-10", "x10", "+10", -10,  10),
			new IJBGuiSettings.TriButtonState("-1",  "x1",   "+1",   -1,   1),
			new IJBGuiSettings.TriButtonState("min", "<->", "MAX",Integer.MIN_VALUE,Integer.MAX_VALUE),
	};

	/**
	 * Same layout as defaultButtonStates, but the coarse row steps by 16 instead of 10. It is used
	 * for the slide-amount and offset entries.
	 */
	public static final IJBGuiSettings.TriButtonState[] sliderAmountButtonStates = new IJBGuiSettings.TriButtonState[]
	{
			new IJBGuiSettings.TriButtonState("-16", "x16", "+16", -16,  16),
			new IJBGuiSettings.TriButtonState("-1",  "x1",   "+1",   -1,   1),
			new IJBGuiSettings.TriButtonState("min", "<->", "MAX",Integer.MIN_VALUE,Integer.MAX_VALUE),
	};
	
	/**
	 * A single row stepping by exactly one. It is used for counts such as the seat number (1..4)
	 * and the slot count (1..10).
	 */
	public static final IJBGuiSettings.TriButtonState[] oneOnlyButtonStates = new IJBGuiSettings.TriButtonState[]
	{
			new IJBGuiSettings.TriButtonState("-1", "+1",   -1,   1),
	};

	/**
	 * Same content as selectLRButtonStates. It is given to every on/off entry in slot +3 and to
	 * the key-action entry.
	 */
	public static final IJBGuiSettings.TriButtonState[] selectValueButtonStates = 
		new IJBGuiSettings.TriButtonState[]
	{
			new IJBGuiSettings.TriButtonState("<<",  ">>" , -1,  1),
	};

	
	/**
	 * The six title formats each pick one of two texts by the sign of the value. The limits {-1,
	 * 0} send any value below zero to the first text and zero or above to the second.
	 */
	public static java.text.ChoiceFormat rotateZTitleFormat = null;
	public static java.text.ChoiceFormat rotateYTitleFormat = null;
	public static java.text.ChoiceFormat rotateXTitleFormat = null;
	public static java.text.ChoiceFormat slideZTitleFormat = null;
	public static java.text.ChoiceFormat slideYTitleFormat = null;
	public static java.text.ChoiceFormat slideXTitleFormat = null;
	/**
	 * Each value format below is a MessageFormat built from a localized pattern. Its first format
	 * element is replaced by a ChoiceFormat that turns the numeric setting into a label, and its
	 * second by a plain NumberFormat.
	 */
	public static java.text.MessageFormat rotateNumFormat = null;
    public static java.text.MessageFormat  seatNumValueFormat = null;
    public static java.text.ChoiceFormat  keyActionTitleFormat = null;
    public static java.text.MessageFormat  keyActionValueFormat = null;
    public static java.text.MessageFormat  commonOnOffValueFormat = null;
    public static java.text.MessageFormat  commonYRotValueFormat = null;
    public static java.text.MessageFormat  commonRotAxisValueFormat = null;
    public static java.text.MessageFormat  seatEMountTypeValueFormat = null;
    public static java.text.MessageFormat  followLookTypeValueFormat = null;
    public static java.text.MessageFormat  commonLRSelectValueFormat = null;
    public static java.text.MessageFormat  commonOnJumpValueFormat = null;
    public static java.text.MessageFormat  insectsOnJumpValueFormat = null;
    public static java.text.MessageFormat  limitRotFixValueFormat = null;
    public static java.text.MessageFormat  keyValueFormat = null;
    public static java.text.MessageFormat  itemValueFormat = null;
    public static java.text.MessageFormat  shrinkWayValueFormat = null;
    public static java.text.MessageFormat  pendulumPatternValueFormat = null;
    public static java.text.MessageFormat  springBackTypeFormat = null;
    public static java.text.MessageFormat  seatTypeFormat = null;
    public static java.text.MessageFormat  attracterKeyFunctionTypeFormat = null;
    public static java.text.MessageFormat  modeChangeValueFormat = null;
    /**
     * These two titles switch text depending on which half of their value range is selected; see
     * their construction in initEntryFormats.
     */
    public static java.text.ChoiceFormat  commonOnJumpTitleFormat = null;
    public static java.text.ChoiceFormat  insectsOnJumpTitleFormat = null;
    
    /**
     * Builds every format field from texts looked up by key at the moment of the call. Calling it
     * again rebuilds all fields from the current lookups. A localized pattern that MessageFormat
     * cannot parse makes its constructor throw IllegalArgumentException, which leaves this method
     * part way, with the later fields still at their previous values.
     */
    @SuppressWarnings("deprecation")
	public static final void initEntryFormats()
	{
		// ChoiceFormat picks text j when limits[j] <= value < limits[j+1]; values below the first
		// limit also take the first text. Here -5 gives titleNeg, and 0 and 3 give titlePos.
		slideXTitleFormat = new  java.text.ChoiceFormat(new double[]{-1, 0},
				new String[] {	StatCollector.func_74838_a("basicmot.slider.slidex.titleNeg"),
								StatCollector.func_74838_a("basicmot.slider.slidex.titlePos")}); 
		slideYTitleFormat = new  java.text.ChoiceFormat(new double[]{-1, 0},
				new String[] {	StatCollector.func_74838_a("basicmot.slider.slidey.titleNeg"),
								StatCollector.func_74838_a("basicmot.slider.slidey.titlePos")});  
		slideZTitleFormat = new  java.text.ChoiceFormat(new double[]{-1, 0},
				new String[] {	StatCollector.func_74838_a("basicmot.slider.slidez.titleNeg"),
								StatCollector.func_74838_a("basicmot.slider.slidez.titlePos")});  
		rotateXTitleFormat = new  java.text.ChoiceFormat(new double[]{-1, 0},
				new String[] {	StatCollector.func_74838_a("basicmot.rotate.rotatez.titleNeg"),
								StatCollector.func_74838_a("basicmot.rotate.rotatez.titlePos")}); 
		rotateYTitleFormat = new  java.text.ChoiceFormat(new double[]{-1, 0},
				new String[] {	StatCollector.func_74838_a("basicmot.rotate.rotatey.titleNeg"),
								StatCollector.func_74838_a("basicmot.rotate.rotatey.titlePos")});  
		rotateZTitleFormat = new  java.text.ChoiceFormat(new double[]{-1, 0},
				new String[] {	StatCollector.func_74838_a("basicmot.rotate.rotatex.titleNeg"),
								StatCollector.func_74838_a("basicmot.rotate.rotatex.titlePos")});  
	
		// Only the first format element of this pattern is replaced. If the pattern has more
		// elements, the others keep whatever MessageFormat parsed from the pattern text.
		rotateNumFormat = new java.text.MessageFormat(
							StatCollector.func_74838_a("basicmot.rotate.valueformat"));
		// NumberFormat.getInstance uses the default locale, so the number's grouping and decimal
		// marks follow that locale rather than the game language.
		rotateNumFormat.setFormats(new java.text.Format[]{java.text.NumberFormat.getInstance()});
		
		// setFormats assigns formats to the pattern's format elements in the order they appear in
		// the text, so element 0 gets the choice and element 1 gets the number.
		seatNumValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("basicmot.seat.seatnum.formatcp"));		
		java.text.Format[] seatNumFormatAry = new java.text.Format[2];
		// With limits {1, 2}, value 1 shows the cockpit text and every value of 2 or more shows
		// nothing. Only the number from element 1 remains visible then, for example seat 3.
		seatNumFormatAry[0] = new java.text.ChoiceFormat(new double[]{1,2},
				new String[] {	StatCollector.func_74838_a("basicmot.seat.seatnum.cocpit"),
								 	""});
		seatNumFormatAry[1] = java.text.NumberFormat.getInstance();
		seatNumValueFormat.setFormats(seatNumFormatAry);
		
		// A single limit means every value, negative or positive, maps to the one title text.
		keyActionTitleFormat = new java.text.ChoiceFormat(new double[]{0},
				new String[] {StatCollector.func_74838_a("basicmot.keyaction.title")});
		keyActionValueFormat = new java.text.MessageFormat(
		       StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] keyActionFormatAry = new java.text.Format[2];
		// Limits {0, 1}: zero, and anything below it, shows the "donot" text; one and above show
		// "doit". The panel range for this entry is 0..1, so these two are the only expected
		// cases.
		keyActionFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1},
				new String[] {StatCollector.func_74838_a("jbcommon.onoff.donot"),
							 StatCollector.func_74838_a("jbcommon.onoff.doit")});
		keyActionFormatAry[1] = java.text.NumberFormat.getInstance();
		keyActionValueFormat.setFormats(keyActionFormatAry);
		

		commonOnOffValueFormat = new java.text.MessageFormat(
        		StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] onoffFormatAry = new java.text.Format[2];
		onoffFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1},
				new String[] {StatCollector.func_74838_a("jbcommon.onoff.donot"),
							 StatCollector.func_74838_a("jbcommon.onoff.doit")});
		onoffFormatAry[1] = java.text.NumberFormat.getInstance();
		commonOnOffValueFormat.setFormats(onoffFormatAry);
		
		followLookTypeValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] followLookFormatAry = new java.text.Format[2];
		// Three choices: 0 off, 1 on, and 2 and above the "backwithnokey" text.
		followLookFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1,2},
				new String[] {StatCollector.func_74838_a("jbcommon.onoff.donot"),
							 StatCollector.func_74838_a("jbcommon.onoff.doit"),
							 StatCollector.func_74838_a("keymot.onpressedonly.backwithnokey")});
		followLookFormatAry[1] = java.text.NumberFormat.getInstance();
		followLookTypeValueFormat.setFormats(followLookFormatAry);
		
		seatEMountTypeValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] seatEMountTypeFormatAry = new java.text.Format[2];
		seatEMountTypeFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1},
				new String[] {StatCollector.func_74838_a("keymot.seat.targettype.all"),
							 StatCollector.func_74838_a("keymot.seat.targettype.tagged")});
		seatEMountTypeFormatAry[1] = java.text.NumberFormat.getInstance();
		seatEMountTypeValueFormat.setFormats(seatEMountTypeFormatAry);
		
		commonYRotValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] yrotFormatAry = new java.text.Format[2];
		yrotFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1},
				new String[] {StatCollector.func_74838_a("jbcommon.yrot.clock"),
							 StatCollector.func_74838_a("jbcommon.yrot.cclock")});
		yrotFormatAry[1] = java.text.NumberFormat.getInstance();
		commonYRotValueFormat.setFormats(yrotFormatAry);
		
		commonRotAxisValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] rotAxisFormatAry = new java.text.Format[2];
		// Values 0, 1 and 2 map to the x, y and z axis texts; anything above 2 stays on z.
		rotAxisFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1,2},
				new String[] {StatCollector.func_74838_a("mechmot.rotaxis.x"),
							 StatCollector.func_74838_a("mechmot.rotaxis.y"),
							 StatCollector.func_74838_a("mechmot.rotaxis.z")});
		rotAxisFormatAry[1] = java.text.NumberFormat.getInstance();
		commonRotAxisValueFormat.setFormats(rotAxisFormatAry);
		
		// Uses its own localized pattern key instead of the shared jbcommon.valueformat. Its
		// element order is the same choice-then-number pair.
		commonLRSelectValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("cmnmot.selectlr.valueformat"));
		java.text.Format[] lrsFormatAry = new java.text.Format[2];
		lrsFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1},
				new String[] {StatCollector.func_74838_a("cmnmot.selectlr.left"),
							 StatCollector.func_74838_a("cmnmot.selectlr.right")});
		lrsFormatAry[1] = java.text.NumberFormat.getInstance();
		commonLRSelectValueFormat.setFormats(lrsFormatAry);
		
		// Title for the eight-value jump choice below. Values 0..3 fall below limit 4 and take
		// titleA, and 4..7 take titleB.
		commonOnJumpTitleFormat = new java.text.ChoiceFormat(new double[]{3,4},
				new String[]{	StatCollector.func_74838_a("cmnmot.onjump.titleA"),
								StatCollector.func_74838_a("cmnmot.onjump.titleB")}); 
		commonOnJumpValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] commonOnJumpfAry = new java.text.Format[2];
		// The eight limits repeat the four texts twice, so value 5 shows type1, the same label as
		// value 1. Its title from commonOnJumpTitleFormat differs: titleB instead of titleA.
		commonOnJumpfAry[0] = new java.text.ChoiceFormat(
		            new double[]{0,1,2,3,4,5,6,7
		            	},
		            new String[] {StatCollector.func_74838_a("cmnmot.onjump.type0"),
	                      StatCollector.func_74838_a("cmnmot.onjump.type1"),	         
	                      StatCollector.func_74838_a("cmnmot.onjump.type2"),
	                      StatCollector.func_74838_a("cmnmot.onjump.type3"),
	                      StatCollector.func_74838_a("cmnmot.onjump.type0"),
	                      StatCollector.func_74838_a("cmnmot.onjump.type1"),	         
	                      StatCollector.func_74838_a("cmnmot.onjump.type2"),
	                      StatCollector.func_74838_a("cmnmot.onjump.type3")
	                      });
		commonOnJumpfAry[1] = java.text.NumberFormat.getInstance();
		commonOnJumpValueFormat.setFormats(commonOnJumpfAry);

		// Limits {4, 5} shift the switch point up by one compared with the common version. Values
		// 0..4 take titleA and 5..8 take titleB.
		insectsOnJumpTitleFormat = new java.text.ChoiceFormat(new double[]{4,5},
				new String[]{	StatCollector.func_74838_a("cmnmot.onjump.titleA"),
								StatCollector.func_74838_a("cmnmot.onjump.titleB")}); 
		insectsOnJumpValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] insectsOnJumpfAry = new java.text.Format[2];
		// Nine limits with texts type0, then type1..type4 twice. Value 0 is the only one showing
		// type0, while value 6 shows type2 like value 2 but under titleB.
		insectsOnJumpfAry[0] = new java.text.ChoiceFormat(
		            new double[]{0,1,2,3,4,5,6,7,8
		            	},
		            new String[] {StatCollector.func_74838_a("insecmot.onjump.type0"),
	                      StatCollector.func_74838_a("insecmot.onjump.type1"),	         
	                      StatCollector.func_74838_a("insecmot.onjump.type2"),
	                      StatCollector.func_74838_a("insecmot.onjump.type3"),
	                      StatCollector.func_74838_a("insecmot.onjump.type4"),
	                      StatCollector.func_74838_a("insecmot.onjump.type1"),	         
	                      StatCollector.func_74838_a("insecmot.onjump.type2"),
	                      StatCollector.func_74838_a("insecmot.onjump.type3"),
	                      StatCollector.func_74838_a("insecmot.onjump.type4")
	                      });
		insectsOnJumpfAry[1] = java.text.NumberFormat.getInstance();
		insectsOnJumpValueFormat.setFormats(insectsOnJumpfAry);
		
		limitRotFixValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] limitFixFormatAry = new java.text.Format[2];
		limitFixFormatAry[0] = new java.text.ChoiceFormat(new double[]{0,1},
				new String[] {StatCollector.func_74838_a("cmnmot.limitfix.stopatlimit"),
							 StatCollector.func_74838_a("cmnmot.limitfix.fixforward")});
		limitFixFormatAry[1] = java.text.NumberFormat.getInstance();
		limitRotFixValueFormat.setFormats(limitFixFormatAry);
		
		keyValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] keyFormatAry = new java.text.Format[2];
		// The list starts at -1 so a negative value shows the "N" key text; 0..7 show
		// keybind0..keybind7. Any value below -1 also falls to the first text, and any above 7 to
		// keybind7.
		keyFormatAry[0] = new java.text.ChoiceFormat(
		            new double[]{-1,0,1,2,3,4,5,6,7
		            	}, 
		            new String[] {StatCollector.func_74838_a("key.jointkeybindN.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind0.desc"),	         
	                      StatCollector.func_74838_a("key.jointkeybind1.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind2.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind3.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind4.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind5.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind6.desc"),
	                      StatCollector.func_74838_a("key.jointkeybind7.desc")});
		keyFormatAry[1] = java.text.NumberFormat.getInstance();
		keyValueFormat.setFormats(keyFormatAry);

		itemValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] itemFormatAry = new java.text.Format[2];
		// Eight values: even numbers give a left-click text and odd numbers a right-click text, in
		// four colour pairs. For example, 3 gives redRclick.
		itemFormatAry[0] = new java.text.ChoiceFormat(
		            new double[]{0,1,2,3,4,5,6,7}, 	new String[] {StatCollector.func_74838_a("cmnmot.itemact.blueLclick"),
	                      StatCollector.func_74838_a("cmnmot.itemact.blueRclick"),	         
	                      StatCollector.func_74838_a("cmnmot.itemact.redLclick"),
	                      StatCollector.func_74838_a("cmnmot.itemact.redRclick"),
	                      StatCollector.func_74838_a("cmnmot.itemact.greenLclick"),
	                      StatCollector.func_74838_a("cmnmot.itemact.greenRclick"),
	                      StatCollector.func_74838_a("cmnmot.itemact.yellowLclick"),
	                      StatCollector.func_74838_a("cmnmot.itemact.yellowRclick")});
		itemFormatAry[1] = java.text.NumberFormat.getInstance();
		itemValueFormat.setFormats(itemFormatAry);
		
		shrinkWayValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] scalerFormatAry = new java.text.Format[2];
		// Value 0 selects the all-axes text, and 1, 2 and 3 select x, y and z.
		scalerFormatAry[0] = new java.text.ChoiceFormat(
		            new double[]{0,1,2,3}, new String[] {StatCollector.func_74838_a("basicmot.scaler.axis.xyz"),
	                      StatCollector.func_74838_a("basicmot.scaler.axis.x"),	         
	                      StatCollector.func_74838_a("basicmot.scaler.axis.y"),
	                      StatCollector.func_74838_a("basicmot.scaler.axis.z")});
		scalerFormatAry[1] = java.text.NumberFormat.getInstance();
		shrinkWayValueFormat.setFormats(scalerFormatAry);
		
		pendulumPatternValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] pendulumPatternFormatAry = new java.text.Format[2];
		pendulumPatternFormatAry[0] = new java.text.ChoiceFormat(
				new double[]{0,1}, new String[] {
						StatCollector.func_74838_a("basicmot.pendulum.pattern.tri"),
						StatCollector.func_74838_a("basicmot.pendulum.pattern.sin")
					});
		pendulumPatternFormatAry[1] = java.text.NumberFormat.getInstance();
		pendulumPatternValueFormat.setFormats(pendulumPatternFormatAry);
		
		springBackTypeFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] springBackTypeFormatAry = new java.text.Format[2];
		springBackTypeFormatAry[0] = new java.text.ChoiceFormat(
				new double[]{0,1}, new String[] {
						StatCollector.func_74838_a("cmnmot.springbacktype.constant"),
						StatCollector.func_74838_a("cmnmot.springbacktype.percentage")
					});
		springBackTypeFormatAry[1] = java.text.NumberFormat.getInstance();
		springBackTypeFormat.setFormats(springBackTypeFormatAry);
		
		seatTypeFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] seatTypeAry = new java.text.Format[2];
		seatTypeAry[0] = new java.text.ChoiceFormat(
				new double[]{0,1,2}, new String[] {
						StatCollector.func_74838_a("basicmot.seat.type.type0"),
						StatCollector.func_74838_a("basicmot.seat.type.type1"),
						StatCollector.func_74838_a("basicmot.seat.type.type2")
					});
		seatTypeAry[1] = java.text.NumberFormat.getInstance();
		seatTypeFormat.setFormats(seatTypeAry);
		
		attracterKeyFunctionTypeFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] attrFuncAry = new java.text.Format[2];
		attrFuncAry[0] = new java.text.ChoiceFormat(
				new double[]{0,1,2,3}, new String[] {
						StatCollector.func_74838_a("keymot.attr.function.toggle"),
						StatCollector.func_74838_a("keymot.attr.function.purge"),
						StatCollector.func_74838_a("keymot.attr.function.disablete"),
						StatCollector.func_74838_a("keymot.attr.function.purgeanddiste")
					});
		attrFuncAry[1] = java.text.NumberFormat.getInstance();
		attracterKeyFunctionTypeFormat.setFormats(attrFuncAry);
		
		modeChangeValueFormat = new java.text.MessageFormat(
				StatCollector.func_74838_a("jbcommon.valueformat"));
		java.text.Format[] modeChangeAry = new java.text.Format[2];
		// Negative values show the "off" text. Zero and above use the raw jbcommon.valueformat
		// pattern as the choice text. When a ChoiceFormat result inside MessageFormat contains
		// '{', MessageFormat parses that result as a new pattern and formats it with the same
		// arguments.
		modeChangeAry[0] = new java.text.ChoiceFormat(
				new double[]{-1,0}, new String[] {
						StatCollector.func_74838_a("jbcommon.onoff.off"),
						StatCollector.func_74838_a("jbcommon.valueformat")
					});
		modeChangeAry[1] = java.text.NumberFormat.getInstance();
		modeChangeValueFormat.setFormats(modeChangeAry);
		
	}
	
	
	/**
	 * Convenience overload that starts at parameter slot 0; note that it takes isOnInitPhase
	 * before buttonIndex, the reverse of the full overload's order.
	 */
	public static void setDefaultJointTypeButtonState(IJBGuiSettings pannel, boolean isOnInitPhase, int buttonIndex)
	{
		// Forwards with the arguments reordered and paramSlot fixed to 0.
		setDefaultJointTypeButtonState(pannel,buttonIndex, isOnInitPhase, 0);
	}
	

	/**
	 * Configures up to four consecutive panel slots, starting at paramSlot, for the joint type
	 * number in buttonIndex. Title and value may be given as a key string or as a prebuilt format
	 * from initEntryFormats. The last two arguments of setParamEntryState are the min and max
	 * passed to the panel. A slot that gets no setParamButtonToggleAry call here is left with
	 * whatever button state the panel already has.
	 */
	public static void setDefaultJointTypeButtonState(
			IJBGuiSettings pannel,int buttonIndex, boolean isOnInitPhase, int paramSlot)
	{
		// Numbers without a case fall to the empty default, so the panel is left unchanged for
		// them.
		switch(buttonIndex)
		{
		// One percentage entry in the first slot. Slots +1 and +2 are not touched; with paramSlot
		// 4, only slots 4 and 7 are set.
		case 10:
			pannel.setParamEntryState(paramSlot+0, "basicmot.extend.init.title"
					, "jbcommon.percentage.valueformat"
									, EXTN_VAL_MIN, EXTN_VAL_MAX);
			// Slot +3 becomes a 0..1 on/off choice with arrow buttons only in the init phase.
			// Outside it, slot +3 keeps its earlier state.
			if(isOnInitPhase)
			{
				pannel.setParamEntryState(paramSlot+3, "cmnmot.disablemot.title"
						     ,commonOnOffValueFormat, 0, 1);
				pannel.setParamButtonToggleAry(paramSlot+3, selectValueButtonStates, 0);
			}
			break;
		// Three angle entries in slots +0..+2. Each title switches between the Neg and Pos text by
		// the sign of the current value, and each range is -359..359.
		case 8:
			pannel.setParamEntryState(paramSlot+0, rotateXTitleFormat, "jbcommon.xangledegreese.format", ROAT_VAL_MIN, ROAT_VAL_MAX);
			pannel.setParamEntryState(paramSlot+1, rotateYTitleFormat, "jbcommon.yangledegreese.format", ROAT_VAL_MIN, ROAT_VAL_MAX);
			pannel.setParamEntryState(paramSlot+2, rotateZTitleFormat, "jbcommon.zangledegreese.format", ROAT_VAL_MIN, ROAT_VAL_MAX);
			
			if(isOnInitPhase)
			{
				pannel.setParamEntryState(paramSlot+3, "cmnmot.disablemot.title"
									,commonOnOffValueFormat, 0, 1);
				pannel.setParamButtonToggleAry(paramSlot+3, selectValueButtonStates, 0);
			}
			break;
		// Three slide entries in slots +0..+2 share the ±128 range and the 16/1/min-MAX buttons.
		// Their titles also flip text by sign.
		case 14:
			pannel.setParamEntryState(paramSlot+0, slideXTitleFormat, "jbcommon.xslideramount.format", SLID_VAL_MIN, SLID_VAL_MAX);
			// Replaces this slot's buttons with the 16-step layout; the slot uses the same button
			// array as the other two slide slots.
			pannel.setParamButtonToggleAry(paramSlot+0, sliderAmountButtonStates, 0);

			pannel.setParamEntryState(paramSlot+1, slideYTitleFormat, "jbcommon.yslideramount.format", SLID_VAL_MIN, SLID_VAL_MAX);
			pannel.setParamButtonToggleAry(paramSlot+1, sliderAmountButtonStates, 0);
			
			pannel.setParamEntryState(paramSlot+2, slideZTitleFormat, "jbcommon.zslideramount.format", SLID_VAL_MIN, SLID_VAL_MAX);
			pannel.setParamButtonToggleAry(paramSlot+2, sliderAmountButtonStates, 0);

			if(isOnInitPhase)
			{
				pannel.setParamEntryState(paramSlot+3, "cmnmot.disablemot.title"
						,commonOnOffValueFormat, 0, 1);
				pannel.setParamButtonToggleAry(paramSlot+3, selectValueButtonStates, 0);
			}
			break;
		// Unlike most other cases this one has no init-phase branch, so slot +3 is never set here.
		case 2:
			pannel.setParamEntryState(paramSlot+0, "basicmot.seat.seatnum.title"
										,seatNumValueFormat,1,4);
			pannel.setParamButtonToggleAry(paramSlot+0, oneOnlyButtonStates, 0);
			// Height entry from -16 to 16 with key-string formats and no button array set by this
			// method.
			pannel.setParamEntryState(paramSlot+1, "basicmot.seat.seathight.title"
										,"basicmot.seat.seathight.format"	
										,-16,16);
			pannel.setParamEntryState(paramSlot+2, "basicmot.seat.type.title"
										,seatTypeFormat,0,2);
			// Seat type 0..2 uses the arrow pair, so each press moves one choice through the three
			// texts of seatTypeFormat.
			pannel.setParamButtonToggleAry(paramSlot+2, selectLRButtonStates, 0);
			break;
		// Same shape as case 10: one percentage entry, plus the init-phase on/off toggle in slot
		// +3.
		case 12:
			pannel.setParamEntryState(paramSlot+0, "basicmot.scaler.init.title"
										,"jbcommon.percentage.valueformat"	
										, SCAL_VAL_MIN, SCAL_VAL_MAX);
			if(isOnInitPhase)
			{
				pannel.setParamEntryState(paramSlot+3, "cmnmot.disablemot.title"
						    ,commonOnOffValueFormat, 0, 1);
				pannel.setParamButtonToggleAry(paramSlot+3, selectValueButtonStates, 0);
			}
			break;
		// Three entries: an on/off switch in slot +0, a count of 1..10 stepped by one, and an
		// offset of 0..128 with 16-step buttons. There is no init-phase entry.
		case 15:
			pannel.setParamEntryState(paramSlot+0, "basicmot.attracter.openslot.title"
										,commonOnOffValueFormat,0,1);
			pannel.setParamButtonToggleAry(paramSlot+0, selectLRButtonStates, 0);
			// The value text for this slot comes from a key string rather than a MessageFormat, so
			// no choice labels apply to the count.
			pannel.setParamEntryState(paramSlot+1, "basicmot.attracter.slotnum.title"
					,"jbcommon.simplenum.valueformat",1,10);
			pannel.setParamButtonToggleAry(paramSlot+1, oneOnlyButtonStates, 0);
			pannel.setParamEntryState(paramSlot+2, "basicmot.attracter.offset.title"
					  ,"jbcommon.attacheramount.format"
					  , 0, 128);
			pannel.setParamButtonToggleAry(paramSlot+2, sliderAmountButtonStates, 0);
			break;
		default:
		}
	}
	
	
	/**
	 * Sets a single 0..1 entry at paramSlot. Its title comes from the one-text
	 * keyActionTitleFormat and its value from the donot/doit choice, with arrow buttons to switch.
	 */
	public static void setDefaultKeyActionButtonState(IJBGuiSettings pannel, int paramSlot)
	{
		pannel.setParamEntryState(paramSlot+0, keyActionTitleFormat
				,keyActionValueFormat, 0,1);
		pannel.setParamButtonToggleAry(paramSlot+0, selectValueButtonStates, 0);
	}


	/**
	 * Negates chosen columns in every row of joint.initValues in place, based on the joint type
	 * number and flipWay. Only types 8 and 14 and flipWay values 1 and 2 change anything. Each
	 * change is a sign flip, so applying the same call twice restores the original values.
	 */
	public static final void flipDefault(TileEntityJoint joint,int flipWay)
	{
		// flipWay 1 and 2 mirror the initial values along two different planes
		if(joint.getJointType() == 8)
		{
			// For type 8, flipWay 2 negates columns 1 and 2 and keeps column 0. A row {30, 45,
			// -10} becomes {30, -45, 10}. Each row must have at least three entries.
			if(flipWay == 2)
			{
				for(int i = 0 ; i < joint.initValues.length ; i++)
				{
					// Assigning a column to itself leaves it unchanged; it only shows which column
					// this branch keeps.
					joint.initValues[i][0] = joint.initValues[i][0];
					joint.initValues[i][1] =-joint.initValues[i][1];
					joint.initValues[i][2] =-joint.initValues[i][2];
				}
			}else if(flipWay == 1)
			{
				for(int i = 0 ; i < joint.initValues.length ; i++)
				{
					joint.initValues[i][0] =-joint.initValues[i][0];
					joint.initValues[i][1] = joint.initValues[i][1];
					joint.initValues[i][2] =-joint.initValues[i][2];
				}
			}
		}else if(joint.getJointType() == 14)
		{
			// For type 14 a single column is negated: column 0 for flipWay 2 and column 1 for
			// flipWay 1. A row {5, -8, 12} with flipWay 1 becomes {5, 8, 12}.
			if(flipWay == 2)
			{
				for(int i = 0 ; i < joint.initValues.length ; i++)
				{
					joint.initValues[i][0] =-joint.initValues[i][0];
					joint.initValues[i][1] = joint.initValues[i][1];
					joint.initValues[i][2] = joint.initValues[i][2];
				}
			}else if(flipWay == 1)
			{
				for(int i = 0 ; i < joint.initValues.length ; i++)
				{
					// Columns 0 and 2 are assigned to themselves, so only column 1 changes sign in
					// this branch.
					joint.initValues[i][0] = joint.initValues[i][0];
					joint.initValues[i][1] =-joint.initValues[i][1];
					joint.initValues[i][2] = joint.initValues[i][2];
				}
			}
		}
	}
}
