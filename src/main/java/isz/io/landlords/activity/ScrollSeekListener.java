/*
 * Lets a seek bar drive the activity's scroll view: each progress value becomes the vertical
 * scroll offset, so progress 250 scrolls to y 250.
 */
package isz.io.landlords.activity;

import android.widget.SeekBar;

class ScrollSeekListener implements SeekBar.OnSeekBarChangeListener {

    final OptimsetRoomActivity activity;

    ScrollSeekListener(OptimsetRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.scrollView.scrollTo(0, progress);
    }

    /**
     * Touch start and stop need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
