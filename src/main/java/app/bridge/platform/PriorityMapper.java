package app.bridge.platform;

 // Maps PriorityLevel ordinals to the case numbers used by switch statements.
 public abstract class PriorityMapper {
   /**
    * Sized by the runtime constant count. Slots not set below stay 0, which matches none of the
    * case numbers 1 to 3.
    */
   public static final int[] LEVEL_SWITCH_MAP = new int[PriorityLevel.values().length];
 
   static {
     // constants missing at runtime are skipped
     try {
       // Each assignment has its own try, so one missing constant does not skip the others.
       LEVEL_SWITCH_MAP[PriorityLevel.lowest.ordinal()] = 1;
     } catch (NoSuchFieldError e) {}
     try {
       LEVEL_SWITCH_MAP[PriorityLevel.low.ordinal()] = 2;
     } catch (NoSuchFieldError e) {}
     try {
       LEVEL_SWITCH_MAP[PriorityLevel.medium.ordinal()] = 3;
     } catch (NoSuchFieldError e) {}
   }
 }
