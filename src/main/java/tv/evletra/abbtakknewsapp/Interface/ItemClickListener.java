/*
 * Defines a callback that receives the clicked view, its position and whether it was a long click.
 */
package tv.evletra.abbtakknewsapp.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view,int position,boolean isLongClick);
}
