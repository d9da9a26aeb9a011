package menuview;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Stands in for the parts of material's NavigationMenuPresenter that its item click reads: the menu (which the
 * library keeps to itself) and the presenter itself.
 */
public class FocusHighlightHolder {
    public MenuBuilder selectionHandler;
    public MenuPresenter position;
}
