package menus

import android.view.Menu

/** A menu that the app's own action modes build. */
interface InternalMenu : Menu
