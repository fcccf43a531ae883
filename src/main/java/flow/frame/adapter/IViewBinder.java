package flow.frame.adapter;

/**
 * 对view 的处理
 */

public interface IViewBinder<Item> {
    /**
     * @param holder holder
     * @param position positon
     * @param item 当前数据
     */
    void bindViewData(IHolder holder, int position,  Item item);
}
