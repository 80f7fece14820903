/*
 * Converts a shape's adjust values, held in a CommandArgs by slot number, between two conventions
 * in either direction, picking the per-shape arithmetic from a numeric shape type.
 * convertAdjGSpace2VML and convertAdjVML2GSpace turn null or empty input into null, then run
 * dispatchConvertByName and flipAdjustPair in opposite orders, so that each direction mirrors the
 * other. dispatchConvertByName joins a direction prefix to a family name looked up from the shape
 * type in a lazily filled static map, and calls the public static method of that name by
 * reflection. Most family methods fill a new CommandArgs from just the slots present, mirroring
 * values against 21600 or 10800 and scaling them by min(scale, 1) or min(1/scale, 1). The private
 * helpers hold the slot steps that several families share.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class ShapeAdjustConverter {
   
    /**
     * Shape type to family suffix, null until the first dispatch fills it. Several types share a
     * family: 58, 59, 60, 92 and 187 all resolve to seal. A type missing here falls back to
     * normal.
     */
    static Map<Integer, String> adjustNameByType = null;
    
    /**
     * Slot 0 becomes 100000 - 2*t, where t is angleToPercent of the input; t = 20000 gives 60000.
     * Slot 1 is mirrored against 21600 first when flipH is set, and only then turned into a
     * fraction. convertArrowToVml undoes these steps in reverse order. Reassigning scale changes
     * only this local copy, never the caller's value.
     */
    private static CommandArgs convertArrowToGSpace(CommandArgs adj, float scale,boolean vertical,boolean flipH){
        CommandArgs newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int a2 = adj.getArg(0);
            int t = UnitConverter.angleToPercent(a2);
            int val = 100000 - 2*t;
            newAdj.putArg(0, val);
        }
        if(adj.hasArg(1)){
            int val = adj.getArg(1);
            if(flipH)
                val = 21600 - val;
            // Vertical arrows scale by the reciprocal: with scale 2, vertical gives 0.5 and
            // horizontal gives 1. Capping at 1 keeps the factor at or below 1.
            if(vertical)
                scale = Math.min(1f/scale, 1f);
            else
                scale = Math.min(scale, 1f);
            val = UnitConverter.toFraction(val, scale, 21600);
            newAdj.putArg(1, val);
        }
        return newAdj;
    }
    /**
     * Changes adj in place and returns the same object. Swapping a pair undoes itself, so running
     * this before the GSpace conversion and after the VML conversion keeps slots matched. The pair
     * is swapped only when both slots are present. Cubic types are trimmed instead, and any other
     * type passes through untouched.
     */
    private static CommandArgs flipAdjustPair(CommandArgs adj, int shapeType){
        if(CommandArgs.isAttributeCommand(shapeType)){
            // exchange the first two params
            if(adj.hasArg(0) && adj.hasArg(1)){
                int tmp = adj.getArg(0);
                adj.putArg(0, adj.getArg(1));
                adj.putArg(1, tmp);
            }
        }else if(CommandArgs.isGroupCommand(shapeType)){
            if(adj.hasArg(0) && adj.hasArg(3)){
                int tmp = adj.getArg(0);
                adj.putArg(0, adj.getArg(3));
                adj.putArg(3, tmp);
            }
        }else if(CommandArgs.isCubicCommand(shapeType)){
            adj.trimArgs(shapeType);
        }
        return adj;
    }
    /**
     * Builds the name prefix + family, for example "convert2Vml_" with type 15 gives
     * "convert2Vml_chevron", and type 1, which has no entry, gives "convert2Vml_normal". If lookup
     * fails, adj comes back unchanged. If the call fails, the result is null.
     */
    private static CommandArgs dispatchConvertByName(CommandArgs adj,int shapeType,float scale,String targetMode){
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append(targetMode);
        // The map is built on the first call only. Later calls reuse it, so new entries must go
        // inside this block.
        if(adjustNameByType == null){   //lazy initialization
            adjustNameByType= new TreeMap<Integer,String>();
            adjustNameByType.put(96, "smileyFace");
            adjustNameByType.put(65, "foldedCorner");
            adjustNameByType.put(187, "seal");
            adjustNameByType.put(58, "seal");
            adjustNameByType.put(59, "seal");
            adjustNameByType.put(92, "seal");
            adjustNameByType.put(60, "seal");
            adjustNameByType.put(61, "symmetrical");
            adjustNameByType.put(62, "symmetrical");
            adjustNameByType.put(63, "symmetrical");
            adjustNameByType.put(106, "symmetrical");
            adjustNameByType.put(64, "symmetricalX");
            adjustNameByType.put(188, "symmetricalX");
            adjustNameByType.put(156, "symmetricalX");
            adjustNameByType.put(157, "symmetricalX");
            adjustNameByType.put(158, "symmetricalX");
            adjustNameByType.put(159, "symmetricalX");
            adjustNameByType.put(144, "angle");
            adjustNameByType.put(145, "angle");
            adjustNameByType.put(146, "angle");
            adjustNameByType.put(147, "angle");
            adjustNameByType.put(148, "angle");
            adjustNameByType.put(149, "angle");
            adjustNameByType.put(150, "angle");
            adjustNameByType.put(151, "angle");
            adjustNameByType.put(15, "chevron");
            adjustNameByType.put(55, "chevron");
            adjustNameByType.put(85, "bracket");
            adjustNameByType.put(86, "bracket");
            adjustNameByType.put(87, "brace");
            adjustNameByType.put(88, "brace");
            adjustNameByType.put(7, "parallelogram");
            adjustNameByType.put(13, "arrow");
            adjustNameByType.put(68, "arrow");
            adjustNameByType.put(67, "arrow");
            adjustNameByType.put(66, "leftArrow");
            adjustNameByType.put(69, "leftArrow");
            adjustNameByType.put(70, "upDownArrow");
            adjustNameByType.put(76, "quadArrow");
            adjustNameByType.put(182, "quadArrow");
            adjustNameByType.put(93, "stripedRightArrow");
            adjustNameByType.put(94, "notchedRightArrow");
            adjustNameByType.put(54, "ribbon2");
            adjustNameByType.put(108, "ribbon2");
            adjustNameByType.put(53, "ribbon");
            adjustNameByType.put(107, "ribbon");
            adjustNameByType.put(77, "leftArrowCallout");
            adjustNameByType.put(78, "rightArrowCallout");
            adjustNameByType.put(81, "leftRightArrowCallout");
            adjustNameByType.put(79, "upArrowCallout");
            adjustNameByType.put(80, "downArrowCallout");
            adjustNameByType.put(82, "quadArrowCallout");
            adjustNameByType.put(83, "quadArrowCallout");
            adjustNameByType.put(102, "curvedRightArrow");
            adjustNameByType.put(103, "curvedLeftArrow");
            adjustNameByType.put(104, "curvedUpArrow");
            adjustNameByType.put(105, "curvedDownArrow");
            adjustNameByType.put(90, "bentUpArrow");
            adjustNameByType.put(89, "leftUpArrow");
            adjustNameByType.put(91, "bentArrow");
            adjustNameByType.put(95, "blockArc");
            adjustNameByType.put(99, "circularArrow");
        }
        Method method = null;
        // The int key is autoboxed for the TreeMap lookup. Only exact type numbers match.
        String predef = adjustNameByType.get(shapeType);
        if(predef == null)
            predef = "normal";
        strbuilder.append(predef);
        String methodName = strbuilder.toString();
        try {
            // getMethod finds only public methods. Every convert2Vml_ and convert2GSpace_ method
            // must therefore stay public and static and take exactly (CommandArgs, float). A
            // renamed or changed one is no compile error; it fails here, and the input is then
            // returned unconverted.
            method = ShapeAdjustConverter.class.getMethod(methodName, CommandArgs.class,float.class);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // method is null only after a lookup exception, and that path skips conversion and returns
        // the input as given.
        if(method != null){
            try {
                // The target is static, so reflection ignores the receiver argument. scale is
                // boxed to Float and unboxed again for the float parameter.
                adj = (CommandArgs)method.invoke(ShapeAdjustConverter.class, adj,scale);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Any failure while invoking yields null rather than the input. Callers then pass
                // that null to flipAdjustPair.
                adj = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                adj = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                adj = null;
            }
        }
        
        return adj;
    }
    /**
     * Copies one slot into newAdj through angleToPercent. If the slot is absent, newAdj also lacks
     * it, so later steps can still tell "not set" from zero.
     */
    private static void copyConvertedToGSpace(CommandArgs adj, CommandArgs newAdj, int no) {
        if(adj.hasArg(no)){
            int p = adj.getArg(no);
            p = UnitConverter.angleToPercent(p);
            newAdj.putArg(no, p);
            
        }
    }

    /**
     * Mirrors around refl before converting: with refl 21600 and p 18900, the value converted is
     * 2700. reflectConvertedToVml mirrors after converting, which reverses this order.
     */
    private static void reflectConvertedToGSpace(CommandArgs adj,CommandArgs newAdj,int no,int refl){
      if(adj.hasArg(no)){
            int p = adj.getArg(no);
            p = UnitConverter.angleToPercent(refl - p);
            newAdj.putArg(no, p);
        }
    }
    
    /**
     * Inverse of convertArrowToGSpace. Slot 0 goes through (100000 - p) / 2 before percentToAngle,
     * so 60000 becomes 20000. Integer division drops the odd unit, so 60001 also becomes 19999.
     * Slot 1 is scaled first and then mirrored, the reverse of the GSpace order.
     */
    private static CommandArgs convertArrowToVml(CommandArgs adj, float scale, boolean vertical,boolean flipH){
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = (100000-p) / 2;
            p = UnitConverter.percentToAngle(p);
            newAdj.putArg(0, p);
            
        }
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            if(vertical)
                scale = Math.min(1f/scale, 1f);
            else
                scale = Math.min(scale, 1f);
            p = UnitConverter.scaleClamped(p, scale, 21600);
            if(flipH)
                p = 21600 - p;
            newAdj.putArg(1, p);
            
        }
        return newAdj;

    }

    /**
     * Single-slot inverse of copyConvertedToGSpace. An absent slot stays absent.
     */
    private static void copyConvertedToVml(CommandArgs adj, CommandArgs newAdj, int no) {
        if(adj.hasArg(no)){
            int p = adj.getArg(no);
            p = UnitConverter.percentToAngle(p);
            newAdj.putArg(no, p);
            
        }
    }

    /**
     * Converts first, then subtracts from refl. That is the reverse of reflectConvertedToGSpace,
     * so a value makes the round trip through both with only rounding changes.
     */
    private static void reflectConvertedToVml(CommandArgs adj,CommandArgs newAdj,int no,int refl){
        if(adj.hasArg(no)){
            int p = adj.getArg(no);
            p = refl - UnitConverter.percentToAngle(p);
            newAdj.putArg(no, p);
        }
    }
    /**
     * Slot 0 depends on the result for slot 1, so slot 1 must be handled first. Vertical shapes
     * use min(1/scale, 1) for slots 0 and 1, and horizontal ones swap the two factors.
     */
    private static CommandArgs convertCurvedArrowToGSpace(CommandArgs adj, float scale, boolean vertical, boolean flipH) {
        CommandArgs newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(!vertical){
            float tmp  = scale1;
            scale1 = scale2;
            scale2 = tmp;
        }
        int refVal;
        if(adj.hasArg(1)){ //get a1
            // Mirrors the input against 21600 before scaling. Half of the scaled result then
            // becomes the reference value for slot 0.
            int a1 = 21600 - adj.getArg(1);
            refVal = UnitConverter.toFraction(a1, scale1, 21600);
            newAdj.putArg(1, refVal);
            refVal = refVal/2;
        }else
            refVal = 16200;
        if(adj.hasArg(0)){    //get a0
            int a1 = 21600-adj.getArg(0); //reverse sides
            int refVal1 = UnitConverter.toFraction(a1, scale1, 21600);
            // Checked only when assertions are enabled. Otherwise a larger refVal1 gives a
            // negative slot 0.
            assert refVal1 <= refVal; 
            // Slot 0 is stored as twice its gap below the reference: with refVal 8000 and refVal1
            // 6000, slot 0 becomes 4000.
            refVal1 = (refVal - refVal1) * 2;
            newAdj.putArg(0, refVal1);
        }
        if(adj.hasArg(2)){ //get a2
            int a2 = adj.getArg(2);
            // Slot 2 is mirrored only for flipH shapes, and before scaling.
            a2 = UnitConverter.toFraction(flipH? 21600-a2 : a2, scale2, 21600);
            newAdj.putArg(2, a2);
        }
        return newAdj;
    }

    /**
     * Rescales an angle by 60000/65536: 65536 becomes 60000, and 5898240 becomes 5400000. The long
     * cast is needed because int arithmetic would overflow once angle * 60000 passes
     * Integer.MAX_VALUE, that is, for angles above about 35791. Truncation drops fractions toward
     * zero.
     */
    public static CommandArgs convert2GSpace_angle(CommandArgs adj, float scale) {
        CommandArgs newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int angle = adj.getArg(0);
            angle = (int) ((long)angle * 60000 / 65536);
            newAdj.putArg(0, angle);
        }
        return newAdj;
    }

    /**
     * Arrow family: vertical axis, with slot 1 mirrored.
     */
    public static CommandArgs convert2GSpace_arrow(CommandArgs adj, float scale) {

        return convertArrowToGSpace(adj,scale,true, true);
    }

    /**
     * Returns the same object, not a copy, so later steps on the result also change the caller's
     * CommandArgs.
     */
    public static CommandArgs convert2GSpace_bentArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = adj;
        return newAdj;
    }

    /**
     * Slot 0 is centred by subtracting 10800 before conversion. Slot 1 is mirrored, scaled by
     * min(1/scale, 1) and halved. Slot 2 is scaled by min(scale, 1). The VML counterpart doubles
     * slot 1, so an odd half lost here is not recovered.
     */
    public static CommandArgs convert2GSpace_bentUpArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.angleToPercent(p - 10800);
            newAdj.putArg(0, p);
        }
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            p = UnitConverter.toFraction(21600-p, scale1, 21600)/2;
            newAdj.putArg(1, p);
        }
        if(adj.hasArg(2)){
            int p = adj.getArg(2);
            p = UnitConverter.toFraction(p, scale2, 21600);
            newAdj.putArg(2, p);
        }
        return newAdj;
    }

    /**
     * Pass-through. The input object itself is returned.
     */
    public static CommandArgs convert2GSpace_blockArc(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = adj;
        return newAdj;
    }

    /**
     * Slot 0 is scaled against 5400, and a result of zero or less is raised to 1. Slot 1 only gets
     * the plain percent conversion.
     */
    public static CommandArgs convert2GSpace_brace(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.toFraction(p, Math.min(scale, 1f) , 5400);
            // A zero or negative result is stored as 1, so a zero input does not stay zero.
            if(p <= 0)
                p = 1;
            newAdj.putArg(0, p);
        }
        
        copyConvertedToGSpace(adj, newAdj, 1);

        return newAdj;
    }

    /**
     * Same scheme as brace, scaled against 10800, with the same floor of 1. Slots other than 0 are
     * dropped.
     */
    public static CommandArgs convert2GSpace_bracket(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.toFraction(p, Math.min(scale,1f), 10800);
            if(p <= 0)
                p = 1;
            newAdj.putArg(0, p);
        }

        return newAdj;
    }

    /**
     * Slot 0 is mirrored against 21600 and then scaled by min(1/scale, 1). With scale 0.5 the
     * factor is 1, and with scale 2 it is 0.5.
     */
    public static CommandArgs convert2GSpace_chevron(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.toFraction(21600 - p, Math.min(1f/scale, 1f), 21600);
            newAdj.putArg(0, p);
        }

        return newAdj;
    }

    /**
     * Pass-through of the same object.
     */
    public static CommandArgs convert2GSpace_circularArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = adj;
        return newAdj;
    }

    /**
     * Down: vertical factors, with slot 2 mirrored.
     */
    public static CommandArgs convert2GSpace_curvedDownArrow(CommandArgs adj, float scale) {
       
        return convertCurvedArrowToGSpace(adj,scale,true, true);
    }

    /**
     * Left: horizontal factors, no mirroring of slot 2.
     */
    public static CommandArgs convert2GSpace_curvedLeftArrow(CommandArgs adj, float scale) {
        
        return convertCurvedArrowToGSpace(adj,scale,false, false);
    }

    /**
     * Right: horizontal factors, with slot 2 mirrored.
     */
    public static CommandArgs convert2GSpace_curvedRightArrow(CommandArgs adj, float scale) {
        
        return convertCurvedArrowToGSpace(adj,scale,false, true);
    }

    /**
     * Up: vertical factors, no mirroring of slot 2.
     */
    public static CommandArgs convert2GSpace_curvedUpArrow(CommandArgs adj, float scale) {
        
        return convertCurvedArrowToGSpace(adj,scale,true, false);
    }

    /**
     * Slots 0 and 1 are mirrored against 10800 and scaled by min(1/scale, 1), and slot 1 is halved
     * as well. Slot 2 is mirrored against 21600 and scaled by min(scale, 1). Slot 3 takes the
     * plain percent conversion.
     */
    public static CommandArgs convert2GSpace_downArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = UnitConverter.toFraction(10800-refVal, scale1, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = UnitConverter.toFraction(10800-refVal, scale1, 10800) / 2; //half
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = UnitConverter.toFraction(21600-refVal, scale2, 21600);
            newAdj.putArg(2, refVal);
        }
        
        copyConvertedToGSpace(adj, newAdj, 3);
       
        return newAdj;
    }

    /**
     * Only slot 0 is kept, mirrored against 21600 before conversion.
     */
    public static CommandArgs convert2GSpace_foldedCorner(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        reflectConvertedToGSpace(adj,newAdj,0, 21600);
            
        return newAdj;
    }

    /**
     * Left arrow: vertical factor, slot 1 not mirrored.
     */
    public static CommandArgs convert2GSpace_leftArrow(CommandArgs adj, float scale) {
        
        return convertArrowToGSpace(adj,scale,true, false);
    }

    /**
     * Uses the horizontal counterpart of the down-callout factors: slots 0 and 1 take min(scale,
     * 1), while slot 2 takes min(1/scale, 1) and is not mirrored. Slot 3 is mirrored against
     * 21600.
     */
    public static CommandArgs convert2GSpace_leftArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = UnitConverter.toFraction(10800-refVal, scale2, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = UnitConverter.toFraction(10800-refVal, scale2, 10800) / 2; //half
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = UnitConverter.toFraction(refVal, scale1, 21600);
            newAdj.putArg(2, refVal);
        }
        
        reflectConvertedToGSpace(adj,newAdj,3, 21600);
            
        return newAdj;
    }

    /**
     * Slot 2 is scaled against 10800 and halved. Slot 3 is mirrored against 10800, converted and
     * then doubled, so an input of 5400 becomes twice angleToPercent(5400).
     */
    public static CommandArgs convert2GSpace_leftRightArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
         float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = UnitConverter.toFraction(10800-refVal, scale2, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = UnitConverter.toFraction(10800-refVal, scale2, 10800) / 2; //half
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = UnitConverter.toFraction(refVal, scale1, 10800);
            refVal /=2;
            newAdj.putArg(2, refVal);
        }
        if(adj.hasArg(3)){
            int p = adj.getArg(3);
            p = UnitConverter.angleToPercent(10800 - p);
            p *= 2;
            newAdj.putArg(3, p);
        }
        return newAdj;
    }

    /**
     * Pass-through of the same object.
     */
    public static CommandArgs convert2GSpace_leftUpArrow(CommandArgs adj, float scale) {
        return adj;
    }

    /**
     * Converts each slot from 0 through 9 that is present. Slots above 9 are not copied, so they
     * are lost.
     */
    public static CommandArgs convert2GSpace_normal(CommandArgs adj, float scale) {
        CommandArgs newAdj = new CommandArgs();
        for(int i = 0; i<=9; i++){
            if(adj.hasArg(i)){
                int p = adj.getArg(i);
                p = UnitConverter.angleToPercent(p);
                newAdj.putArg(i, p);
            }
        }
        return newAdj;
    }

    /**
     * Slot 0 uses the arrow width formula 100000 - 2*t. Slot 1 is mirrored against 21600 and
     * scaled by min(1/scale, 1), with no flip option.
     */
    public static CommandArgs convert2GSpace_notchedRightArrow(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        
        if(adj.hasArg(0)){ //get a0
            int a0 = adj.getArg(0);
            int t = UnitConverter.angleToPercent(a0);
            int val = 100000 - 2*t;
            newAdj.putArg(0, val);
        }
        if(adj.hasArg(1)){
            int a1 = adj.getArg(1);
            int val = 21600 - a1;
            val = UnitConverter.toFraction(val, scale1, 21600);
            newAdj.putArg(1, val);
        }
        return newAdj;
    }

    /**
     * Only slot 0 is kept, scaled by min(1/scale, 1). For scale ≤ 1 the factor is 1.
     */
    public static CommandArgs convert2GSpace_parallelogram(CommandArgs adj, float scale) {
        CommandArgs newAdj;        
        newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int val = adj.getArg(0);
            // Reassigns the local parameter only.
            scale = Math.min(1f/scale, 1f);
            val = UnitConverter.toFraction(val, scale, 21600);
            newAdj.putArg(0, val);
        }
        return newAdj;
    }
    
    /**
     * Slots 0 and 1 are mirrored against 10800 with min(1/scale, 1), and slot 1 is also halved.
     * Slot 2 is scaled by min(scale, 1) against 21600 without mirroring.
     */
    public static CommandArgs convert2GSpace_quadArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        
        if(adj.hasArg(0)){ //get a0
            int val = adj.getArg(0);
            val = UnitConverter.toFraction(10800 - val, scale1, 10800);
            newAdj.putArg(0, val);
        }
        if(adj.hasArg(1)){ //get a1
            int val = adj.getArg(1);
            val = UnitConverter.toFraction(10800 - val, scale1, 10800) / 2; //half
            newAdj.putArg(1, val);
        }
        if(adj.hasArg(2)){
            int val = adj.getArg(2);
            val = UnitConverter.toFraction(val, scale2, 21600);
            newAdj.putArg(2, val);
        }
        return newAdj;
    }

    /**
     * Like the left-right callout with the axes swapped: slots 0 and 1 take min(1/scale, 1), and
     * slot 2 takes min(scale, 1) against 10800 and is halved.
     */
    public static CommandArgs convert2GSpace_quadArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = UnitConverter.toFraction(10800-refVal, scale1, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = UnitConverter.toFraction(10800-refVal, scale1, 10800) / 2; //half
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = UnitConverter.toFraction(refVal, scale2, 10800);
            refVal /=2;
            newAdj.putArg(2, refVal);
        }
        if(adj.hasArg(3)){
            int p = adj.getArg(3);
            // Mirrored against 10800, converted, then doubled. The VML side halves first, then
            // mirrors, so the odd unit is lost.
            p = UnitConverter.angleToPercent(10800 - p);
            p *= 2;
            newAdj.putArg(3, p);
        }
        return newAdj;
    }

    /**
     * Slot 0 is converted plainly. Slot 1 becomes 100000 - 2*p and slot 2 becomes 100000 - p, each
     * after angleToPercent.
     */
    public static CommandArgs convert2GSpace_ribbon(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        copyConvertedToGSpace(adj, newAdj, 0);
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            p = UnitConverter.angleToPercent(p);
            p = 100000 - 2*p;
            newAdj.putArg(1, p);
        }
        if(adj.hasArg(2)){
            int p = adj.getArg(2);
            p = UnitConverter.angleToPercent(p);
            p = 100000 - p;
            newAdj.putArg(2, p);
        }
        return newAdj;
    }

    /**
     * The same formulas as ribbon in a different slot order: slot 0 takes 100000 - p, slot 1 takes
     * 100000 - 2*p, and slot 2 is converted plainly.
     */
    public static CommandArgs convert2GSpace_ribbon2(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.angleToPercent(p);
            p = 100000 - p;
            newAdj.putArg(0, p);
        }
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            p = UnitConverter.angleToPercent(p);
            p = 100000 - 2*p;
            newAdj.putArg(1, p);
        }
        copyConvertedToGSpace(adj, newAdj, 2);
        return newAdj;
    }

    /**
     * Slots 0 and 1 take min(scale, 1), as left callouts do. Slot 2 is mirrored against 21600 with
     * min(1/scale, 1). Slot 3 is converted without mirroring.
     */
    public static CommandArgs convert2GSpace_rightArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = UnitConverter.toFraction(10800-refVal, scale2, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = UnitConverter.toFraction(10800-refVal, scale2, 10800) / 2; //half
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = UnitConverter.toFraction(21600-refVal, scale1, 21600);
            newAdj.putArg(2, refVal);
        }
        
        copyConvertedToGSpace(adj, newAdj, 3);
       
        return newAdj;
    }

    /**
     * Only slot 0 is kept, mirrored against 10800 before conversion.
     */
    public static CommandArgs convert2GSpace_seal(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        

        reflectConvertedToGSpace(adj,newAdj,0,10800);
            
        return newAdj;
    }

    /**
     * Maps slot 0 linearly: 15510 becomes -4653 and 17520 becomes 4653, so that input span is
     * mapped around zero. Integer division truncates, so a round trip through
     * convert2Vml_smileyFace can be off by a unit.
     */
    public static CommandArgs convert2GSpace_smileyFace(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = (p - 15510) * 9306 / 2010;
            p = p - 4653; //center shift
            newAdj.putArg(0, p);
        }
        return newAdj;
    }

    /**
     * Same as notchedRightArrow except that slot 1 is scaled against 18225 instead of 21600.
     */
    public static CommandArgs convert2GSpace_stripedRightArrow(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int a0 = adj.getArg(0);
            int t = UnitConverter.angleToPercent(a0);
            
            int val = 100000 - 2*t;
            newAdj.putArg(0, val);
            
        }
        if(adj.hasArg(1)){
            int a1 = adj.getArg(1);
            int val = 21600 - a1;
            val = UnitConverter.toFraction(val, scale1, 18225);
            newAdj.putArg(1, val);
        }
        return newAdj;
    }

    /**
     * Slots 0 and 1 are centred by subtracting 10800 before conversion, so 10800 becomes
     * angleToPercent(0). Other slots are dropped.
     */
    public static CommandArgs convert2GSpace_symmetrical(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        for(int i = 0; i<2; i++){
            if(adj.hasArg(i)){
                int p = adj.getArg(i);
                p = UnitConverter.angleToPercent(p - 10800);
                newAdj.putArg(i, p);

            }
        }
        return newAdj;
    }

    /**
     * Slot 0 is converted plainly, and only slot 1 is centred around 10800.
     */
    public static CommandArgs convert2GSpace_symmetricalX(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        copyConvertedToGSpace(adj, newAdj, 0);
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            p = UnitConverter.angleToPercent(p - 10800);
            newAdj.putArg(1, p);
        }
        return newAdj;
    }

    /**
     * Slots 0 and 1 are mirrored against 10800 with min(1/scale, 1), and slot 1 is halved. Slot 2
     * is scaled without mirroring. Slot 3 is mirrored against 21600 before conversion.
     */
    public static CommandArgs convert2GSpace_upArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = UnitConverter.toFraction(10800-refVal, scale1, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = UnitConverter.toFraction(10800-refVal, scale1, 10800) / 2; //half
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = UnitConverter.toFraction(refVal, scale2, 21600);
            newAdj.putArg(2, refVal);
        }
        if(adj.hasArg(3)){
            int p = adj.getArg(3);
            p = UnitConverter.angleToPercent(21600 - p);
            newAdj.putArg(3, p);
        }
        return newAdj;
    }

    /**
     * Up-down arrow: horizontal factor, no mirroring.
     */
    public static CommandArgs convert2GSpace_upDownArrow(CommandArgs adj, float scale) {
        
        return convertArrowToGSpace(adj,scale,false, false);
    }

    
    /**
     * Inverse of the GSpace angle rescale: 60000 becomes 65536. Truncation loses small values, so
     * 1 goes to 0 on the way to GSpace and comes back as 0.
     */
    public static CommandArgs convert2Vml_angle(CommandArgs adj, float scale){
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int angle = adj.getArg(0);
            angle = (int) ((long)angle * 65536 / 60000);
            newAdj.putArg(0, angle);
        }
        return newAdj;
    }
    /**
     * Counterpart of convert2GSpace_arrow, using the same flags.
     */
    public static CommandArgs convert2Vml_arrow(CommandArgs adj, float scale) {
        return convertArrowToVml(adj, scale, true, true);
    }
    
    /**
     * Pass-through of the same object.
     */
    public static CommandArgs convert2Vml_bentArrow(CommandArgs adj, float scale) {
        
        return adj;
    }
    
    /**
     * Reverses the GSpace steps: slot 0 is converted and then 10800 is added back. Slot 1 is
     * doubled, scaled by min(1/scale, 1) and mirrored against 21600.
     */
    public static CommandArgs convert2Vml_bentUpArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.percentToAngle(p);
            p = p + 10800;
            newAdj.putArg(0, p);
        }
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            p = p *2;
            p = UnitConverter.scaleClamped(p, scale1, 21600);
            p = 21600 - p;
            newAdj.putArg(1, p);
        }
        if(adj.hasArg(2)){
            int p = adj.getArg(2);
            p = UnitConverter.scaleClamped(p, scale2, 21600);
            newAdj.putArg(2, p);
        }
        return newAdj;
    }

    /**
     * Pass-through of the same object.
     */
    public static CommandArgs convert2Vml_blockArc(CommandArgs adj, float scale) {
        
        return adj;
    }
    
    /**
     * Slot 0 is scaled against 5400 with min(scale, 1), with no floor of 1 on this side. Slot 1
     * takes the plain conversion.
     */
    public static CommandArgs convert2Vml_brace(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.scaleClamped(p, Math.min(scale, 1f), 5400);
            newAdj.putArg(0, p);
        }
        
        copyConvertedToVml(adj, newAdj, 1);

        return newAdj;
    }
    
    /**
     * Only slot 0 is kept, scaled against 10800.
     */
    public static CommandArgs convert2Vml_bracket(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.scaleClamped(p, Math.min(scale, 1f), 10800);
            newAdj.putArg(0, p);
        }

        return newAdj;
    }
    
    /**
     * Scales first and mirrors second, the reverse of the GSpace chevron.
     */
    public static CommandArgs convert2Vml_chevron(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.scaleClamped(p, Math.min(1f/scale, 1f), 21600);
            p = 21600 - p;
            newAdj.putArg(0, p);
        }

        return newAdj;
    }
    
    /**
     * Pass-through of the same object.
     */
    public static CommandArgs convert2Vml_circularArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = adj;
       
       
        
        return newAdj;
    }
    
    /**
     * Flags match convert2GSpace_curvedDownArrow.
     */
    public static CommandArgs convert2Vml_curvedDownArrow(CommandArgs adj, float scale) {
        
        return convertCurvedArrowToVml(adj, scale, true, true);
    }
    
    /**
     * Flags match convert2GSpace_curvedLeftArrow.
     */
    public static CommandArgs convert2Vml_curvedLeftArrow(CommandArgs adj, float scale) {
        
        return convertCurvedArrowToVml(adj, scale, false, false);
    }
    
    /**
     * Flags match convert2GSpace_curvedRightArrow.
     */
    public static CommandArgs convert2Vml_curvedRightArrow(CommandArgs adj, float scale) {
        
        return convertCurvedArrowToVml(adj, scale, false, true);
    }
    
    /**
     * Flags match convert2GSpace_curvedUpArrow.
     */
    public static CommandArgs convert2Vml_curvedUpArrow(CommandArgs adj, float scale) {
        
        
        return convertCurvedArrowToVml(adj, scale, true, false);
    }
    
    /**
     * Inverse of convert2GSpace_downArrowCallout: each slot is scaled and then subtracted from its
     * mirror bound, and slot 1 is doubled first to undo the earlier halving.
     */
    public static CommandArgs convert2Vml_downArrowCallout(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = 10800 - UnitConverter.scaleClamped(refVal, scale1, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = 10800 - UnitConverter.scaleClamped(refVal*2, scale1, 10800);
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = 21600 - UnitConverter.scaleClamped(refVal, scale2, 21600);
            newAdj.putArg(2, refVal);
        }
        
        copyConvertedToVml(adj, newAdj, 3);
            
        return newAdj;
        
    }

    
    /**
     * Only slot 0 is kept, converted and then mirrored against 21600.
     */
    public static CommandArgs convert2Vml_foldedCorner(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        

        reflectConvertedToVml(adj,newAdj,0,21600);
            
        return newAdj;
    }
    
    /**
     * Flags match convert2GSpace_leftArrow.
     */
    public static CommandArgs convert2Vml_leftArrow(CommandArgs adj, float scale) {
        
        return convertArrowToVml(adj, scale,true,false);
    }
    
    /**
     * Slot 2 is scaled without mirroring. Slot 3 is converted and then mirrored against 21600,
     * matching the GSpace side in reverse.
     */
    public static CommandArgs convert2Vml_leftArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = 10800 - UnitConverter.scaleClamped(refVal, scale2, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = 10800 - UnitConverter.scaleClamped(refVal*2, scale2, 10800);
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal =  UnitConverter.scaleClamped(refVal, scale1, 21600);
            newAdj.putArg(2, refVal);
        }
        
        reflectConvertedToVml(adj, newAdj, 3, 21600);
        
        return newAdj;
    }
    
    /**
     * Slot 2 is doubled and scaled against 10800. Slot 3 is halved, converted and then subtracted
     * from 10800: 10000 gives 10800 - percentToAngle(5000).
     */
    public static CommandArgs convert2Vml_leftRightArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = 10800 - UnitConverter.scaleClamped(refVal, scale2, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = 10800 - UnitConverter.scaleClamped(refVal*2, scale2, 10800);
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal =  UnitConverter.scaleClamped(refVal*2, scale1, 10800);
            newAdj.putArg(2, refVal);
        }
        if(adj.hasArg(3)){
            int p = adj.getArg(3);
            p = p / 2;
            p = UnitConverter.percentToAngle(p);
            p = 10800 - p;
            newAdj.putArg(3, p);
        }
        return newAdj;
    }
    
    /**
     * Pass-through of the same object.
     */
    public static CommandArgs convert2Vml_leftUpArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = adj;
        
        return newAdj;
    }
    
    /**
     * Converts slots 0 through 9. Higher slots are dropped.
     */
    public static CommandArgs convert2Vml_normal(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        for(int i = 0; i<=9; i++){
            if(adj.hasArg(i)){
                int p = adj.getArg(i);
                p = UnitConverter.percentToAngle(p);
                newAdj.putArg(i, p);
            }
        }
        return newAdj;
    }
    
    /**
     * Slot 0 uses the arrow inverse (100000 - p) / 2. Slot 1 is scaled and then mirrored against
     * 21600.
     */
    public static CommandArgs convert2Vml_notchedRightArrow(CommandArgs adj,
            float scale) {
        
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        
        if(adj.hasArg(0)){ //get a0
            int a0 = adj.getArg(0);
            a0 = (100000-a0) / 2;
            a0 = UnitConverter.percentToAngle(a0);
            newAdj.putArg(0, a0);
        }
        if(adj.hasArg(1)){
            int a1 = adj.getArg(1);
            
            a1 = 21600 - UnitConverter.scaleClamped(a1, scale1, 21600);
            newAdj.putArg(1, a1);
        }
        return newAdj;
        
    }
    
    /**
     * Only slot 0 is kept, scaled by min(1/scale, 1).
     */
    public static CommandArgs convert2Vml_parallelogram(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            p = UnitConverter.scaleClamped(p, Math.min(1f/scale, 1f), 21600);
            newAdj.putArg(0, p);
        }

        return newAdj;
    }
    
    /**
     * Slot 1 is doubled before scaling to undo the GSpace halving, and both slot 0 and slot 1 are
     * mirrored against 10800 after scaling.
     */
    public static CommandArgs convert2Vml_quadArrow(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        
        if(adj.hasArg(0)){ //get a0
            int a0 = adj.getArg(0);
            a0 = 10800 - UnitConverter.scaleClamped(a0, scale1, 10800);
            newAdj.putArg(0, a0);
        }
        if(adj.hasArg(1)){
            int a1 = adj.getArg(1);
            a1 = 10800 - UnitConverter.scaleClamped(a1*2, scale1, 10800);
            newAdj.putArg(1, a1);
        }
        if(adj.hasArg(2)){
            int a1 = adj.getArg(2);
            a1 = UnitConverter.scaleClamped(a1, scale2, 21600);
            newAdj.putArg(2, a1);
        }
        return newAdj;
    }

    
    /**
     * Mirrors convert2GSpace_quadArrowCallout: slots 1 and 2 are doubled before scaling, and slot
     * 3 is halved before conversion.
     */
    public static CommandArgs convert2Vml_quadArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = 10800 - UnitConverter.scaleClamped(refVal, scale1, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = 10800 - UnitConverter.scaleClamped(refVal*2, scale1, 10800);
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal =  UnitConverter.scaleClamped(refVal*2, scale2, 10800);
            newAdj.putArg(2, refVal);
        }
        if(adj.hasArg(3)){
            int p = adj.getArg(3);
            p = p / 2;
            p = UnitConverter.percentToAngle(p);
            p = 10800 - p;
            newAdj.putArg(3, p);
        }
        return newAdj;
    }
    /**
     * Inverts ribbon: slot 1 goes through (100000 - p) / 2 and slot 2 through 100000 - p before
     * percentToAngle.
     */
    public static CommandArgs convert2Vml_ribbon(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        copyConvertedToVml(adj,newAdj,0);
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            int t = ((100000-p) / 2);
            t = UnitConverter.percentToAngle(t);
            newAdj.putArg(1, t);
        }
        if(adj.hasArg(2)){
            int p = adj.getArg(2);
            int t = (100000-p);
            t = UnitConverter.percentToAngle(t);
            newAdj.putArg(2, t);
        }
        return newAdj;
    }
    
    /**
     * The ribbon inverses applied in the ribbon2 slot order.
     */
    public static CommandArgs convert2Vml_ribbon2(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            int t = (100000-p);
            t = UnitConverter.percentToAngle(t);
            newAdj.putArg(0, t);
        }
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            int t = ((100000-p) / 2);
            t = UnitConverter.percentToAngle(t);
            newAdj.putArg(1, t);
        }

        copyConvertedToVml(adj,newAdj,2);
        
        return newAdj;
    }
    
    /**
     * Slot 2 is scaled with min(1/scale, 1) and then mirrored against 21600. Slot 3 takes the
     * plain conversion.
     */
    public static CommandArgs convert2Vml_rightArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = 10800 - UnitConverter.scaleClamped(refVal, scale2, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = 10800 - UnitConverter.scaleClamped(refVal*2, scale2, 10800);
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal = 21600 - UnitConverter.scaleClamped(refVal, scale1, 21600);
            newAdj.putArg(2, refVal);
        }
        
        copyConvertedToVml(adj, newAdj, 3);
   
        
        return newAdj;
    }
    
    /**
     * Only slot 0 is kept, converted and then mirrored against 10800.
     */
    public static CommandArgs convert2Vml_seal(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        reflectConvertedToVml(adj, newAdj,0, 10800);
          
        return newAdj;
    }
    
    /**
     * Inverse of convert2GSpace_smileyFace: -4653 gives 15510 and 4653 gives 17520.
     */
    public static CommandArgs convert2Vml_smileyFace(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        if(adj.hasArg(0)){
            int p = adj.getArg(0);
            int r = 4653;
            p = (p+r) * 2010 / 9306;
            p = p + 15510;
            newAdj.putArg(0, p);
        }
        return newAdj;
    }
    
    /**
     * Slot 1 is scaled against 18225 and then subtracted from 21600.
     */
    public static CommandArgs convert2Vml_stripedRightArrow(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        
        if(adj.hasArg(0)){ //get a0
            int a0 = adj.getArg(0);
            a0 = (100000-a0) / 2;
            a0 = UnitConverter.percentToAngle(a0);
            newAdj.putArg(0, a0);
        }
        if(adj.hasArg(1)){
            int a1 = adj.getArg(1);
            a1 = 21600 - UnitConverter.scaleClamped(a1, scale1, 18225);
            newAdj.putArg(1, a1);
        }
        return newAdj;
    }
    
    /**
     * Adds 10800 back after converting slots 0 and 1, undoing the centring on the GSpace side.
     */
    public static CommandArgs convert2Vml_symmetrical(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        for(int i = 0; i<2; i++){
            if(adj.hasArg(i)){
                int p = adj.getArg(i);
                p = UnitConverter.percentToAngle(p);
                p = p + 10800;
                newAdj.putArg(i, p);
            }
        }
        return newAdj;
    }
    
    /**
     * Slot 0 is converted plainly. Slot 1 is converted and recentred by adding 10800.
     */
    public static CommandArgs convert2Vml_symmetricalX(CommandArgs adj, float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        copyConvertedToVml(adj,newAdj,0);
        if(adj.hasArg(1)){
            int p = adj.getArg(1);
            p = UnitConverter.percentToAngle(p);
            p = p + 10800;
            newAdj.putArg(1, p);
        }
        return newAdj;
    }
    
    /**
     * Slot 2 is scaled without mirroring. Slot 3 is converted first and then mirrored against
     * 21600.
     */
    public static CommandArgs convert2Vml_upArrowCallout(CommandArgs adj,
            float scale) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(adj.hasArg(0)){ //get a0
            int refVal = adj.getArg(0);
            refVal = 10800 - UnitConverter.scaleClamped(refVal, scale1, 10800);
            newAdj.putArg(0, refVal);
        }
        if(adj.hasArg(1)){ //get a1
            int refVal = adj.getArg(1);
            refVal = 10800 - UnitConverter.scaleClamped(refVal*2, scale1, 10800);
            newAdj.putArg(1, refVal);
        }
        if(adj.hasArg(2)){ //get a2
            int refVal = adj.getArg(2);
            refVal =  UnitConverter.scaleClamped(refVal, scale2, 21600);
            newAdj.putArg(2, refVal);
        }
        
        if(adj.hasArg(3)){
            int p = adj.getArg(3);
            p = UnitConverter.percentToAngle(p);
            p = 21600 - p;
            newAdj.putArg(3, p);
        }
        return newAdj;
    }
    /**
     * Flags match convert2GSpace_upDownArrow.
     */
    public static CommandArgs convert2Vml_upDownArrow(CommandArgs adj, float scale) {
       
        return convertArrowToVml(adj, scale,false,false);
        
    }
    
    /**
     * Converts first and reorders slots afterwards, so each convert2Vml_ method sees slots in
     * GSpace order. For pass-through families the returned object is adj itself, and the
     * reordering then changes the caller's CommandArgs in place.
     */
    public static CommandArgs convertAdjGSpace2VML(CommandArgs adj, int shapeType,float scale) {
        // Null or empty input gives null, not an empty CommandArgs.
        if(adj == null || adj.getSize() == 0){
            adj = null;
            return adj;
        }
        // If reflection fails at the call, adj is null here and is passed on to flipAdjustPair.
        adj = dispatchConvertByName(adj, shapeType, scale, "convert2Vml_");
        adj = flipAdjustPair(adj,shapeType);
        return adj;
    }

    /**
     * Reorders the caller's object in place before converting, so each convert2GSpace_ method sees
     * slots in GSpace order. For types that flipAdjustPair reorders, the caller's CommandArgs is
     * changed even when a new object is returned.
     */
    public static CommandArgs convertAdjVML2GSpace(CommandArgs adj, int shapeType,float scale) {
        if(adj == null || adj.getSize() == 0){
            adj = null;
            return adj;
        }
        adj = flipAdjustPair(adj,shapeType);
        adj = dispatchConvertByName(adj, shapeType, scale, "convert2GSpace_");
        return adj;
    }
    
    /**
     * Inverse of convertCurvedArrowToGSpace. Slot 1 is scaled and then mirrored, and half of its
     * raw, unscaled value becomes the reference for slot 0. Without slot 1 the reference is 25000.
     * Slot 0 is then rebuilt as refVal - a0/2, scaled and mirrored against 21600. Slot 2 is scaled
     * and mirrored only for flipH shapes.
     */
    private static CommandArgs convertCurvedArrowToVml(CommandArgs adj, float scale, boolean vertical,
            boolean flipH) {
        CommandArgs newAdj;
        
        newAdj = new CommandArgs();
        float scale1 = Math.min(1f/scale, 1f);
        float scale2 = Math.min(scale, 1f);
        if(!vertical){
            float tmp  = scale1;
            scale1 = scale2;
            scale2 = tmp;
        }
        int refVal = 25000;
        if(adj.hasArg(1)){ //get a1
            int a1 = adj.getArg(1);
            newAdj.putArg(1, 21600 - UnitConverter.scaleClamped(a1, scale1, 21600)); 
            refVal = a1 / 2;
        }
        if(adj.hasArg(0)){ //get a0
            int a0 = adj.getArg(0);
            a0 = 21600 - UnitConverter.scaleClamped(refVal - a0/2, scale1, 21600);
            newAdj.putArg(0, a0);

        }
        if(adj.hasArg(2)){
            int a1 = adj.getArg(2);
            a1 = UnitConverter.scaleClamped(a1, scale2, 21600);
            a1 = flipH? 21600-a1 : a1;
            newAdj.putArg(2, a1);
        }
        
        return newAdj;
    }
}
