/*
 * Immutable holder that keeps a location provider, its settings and an Android Context together,
 * so the three travel as one value.
 */
package app.bridge.platform;

import android.content.Context;

import location.LocationProviderSettings;
import location.LocationProvider;

 public final class ServiceBundle {
     public final LocationProvider owner;
     public final LocationProviderSettings settings;
     public final Context context;
 
     public ServiceBundle(LocationProvider owner, LocationProviderSettings settings, Context context) {
       this.owner = owner;
       this.settings = settings;
       this.context = context;
     }
   }
