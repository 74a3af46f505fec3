package menus

import android.content.Context
import android.view.Menu

/** Shows an internal menu as a platform menu. */
class MenuWrapper(val context: Context, val menu: InternalMenu) : Menu by menu
