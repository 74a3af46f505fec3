/*
 * Holds an action mode's title, subtitle, custom view and menu in plain fields that the setters
 * fill and the getters return; nothing is drawn here. The platform menu passed in is wrapped once
 * in a PlatformMenu, so getMenu always returns that same wrapper. finish only raises the finished
 * flag for the owner to read.
 */
package actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import menus.InternalMenu;
import menus.PlatformMenu;

/** An action mode that the app runs itself, holding its title, subtitle, view and menu. */
public class ModeHandle extends ActionMode {
    public final Context context;
    public final InternalMenu menu;
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;
    public boolean finished;

    public ModeHandle(Context context, Menu menu) {
        this.context = context;
        this.menu = new PlatformMenu(menu);
    }

    @Override public void setTitle(CharSequence title) { this.title = title; }
    /**
     * A resource id is resolved through the context with getText, so styled text in the resource
     * keeps its spans.
     */
    @Override public void setTitle(int resId) { this.title = context.getText(resId); }
    @Override public void setSubtitle(CharSequence subtitle) { this.subtitle = subtitle; }
    @Override public void setSubtitle(int resId) { this.subtitle = context.getText(resId); }
    @Override public void setCustomView(View view) { this.customView = view; }
    @Override public void invalidate() { }
    @Override public void finish() { finished = true; }
    @Override public Menu getMenu() { return menu; }
    @Override public CharSequence getTitle() { return title; }
    @Override public CharSequence getSubtitle() { return subtitle; }
    @Override public View getCustomView() { return customView; }
    @Override public MenuInflater getMenuInflater() { return new MenuInflater(context); }
}
