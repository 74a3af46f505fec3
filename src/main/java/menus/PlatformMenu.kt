package menus

import android.view.Menu

/** A platform menu held as the app's own menu, so action modes can hand it out. */
class PlatformMenu(val menu: Menu) : InternalMenu, Menu by menu
