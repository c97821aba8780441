package cn.belrotor.ioslikeui;

/**
 * A row of an IosLikeListAdapter as its views know it: the row's controls carry it as their tag,
 * and getId gives the key the row was made with.
 */
public interface IosLikeListItem {
    String getId();
}
