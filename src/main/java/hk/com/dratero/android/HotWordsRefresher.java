/*
 * Refreshable that answers refresh by posting a HotWordsUpdater through the view's post method.
 */
package hk.com.dratero.android;

class HotWordsRefresher implements Refreshable {
    final HotWordsView view;

    HotWordsRefresher(HotWordsView view)
    {
        this.view = view;
    }

    @Override
    public void refresh() {
        view.post(new HotWordsUpdater(this));
    }
}
