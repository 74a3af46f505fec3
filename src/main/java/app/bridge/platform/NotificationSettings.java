/*
 * Immutable set of notification channel settings: the id, name, description, an importance pair
 * and the sound, vibrate and lights switches, all set once in the constructor.
 */
package app.bridge.platform;

 public final class NotificationSettings {
     public final String channelId;
 
     public final String channelName;
 
     public final String description;
 
     public final LabeledPair importance;
 
     public final boolean sound;
 
     public final boolean vibrate;
 
     public final boolean lights;
 
     /**
      * This is a boxed Integer, so unlike the boolean switches it can hold null.
      */
     public final Integer priority;
 
     public NotificationSettings(
         String id, String name, String description, LabeledPair importance,
         boolean sound, boolean vibrate, boolean lights, Integer priority) {
       // The constructor parameters id and name are stored as channelId and channelName.
       this.channelId = id;
       this.channelName = name;
       this.description = description;
       this.importance = importance;
       this.sound = sound;
       this.vibrate = vibrate;
       this.lights = lights;
       this.priority = priority;
     }
   }
