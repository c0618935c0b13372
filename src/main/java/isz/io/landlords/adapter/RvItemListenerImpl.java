/*
 * Implements RvAdapter.RvItemListener while holding the adapter that created it.
 */
package isz.io.landlords.adapter;

/**
 * RvItemListener实现，持有所属的RvAdapter
 *
 */
class RvItemListenerImpl implements RvAdapter.RvItemListener  {

    final RvAdapter adapter;

    RvItemListenerImpl(RvAdapter adapter){
        this.adapter = adapter;
    }

}
