package app.bridge.platform;

import android.content.Context;

import k1.k1_2;

import location.LocationProvider;

 /**
  * Groups a LocationProvider, its settings and a Context. Values are stored as passed, with no
  * null checks.
  */
 public final class ServiceBundle {
     public final LocationProvider owner;
     public final k1_2 settings;
     public final Context context;
 
     public ServiceBundle(LocationProvider owner, k1_2 settings, Context context) {
       this.owner = owner;
       this.settings = settings;
       this.context = context;
     }
   }
