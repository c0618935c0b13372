/*
 * Butter Knife view binder for OptimsetRoomActivity: bind passes the target, finder and source to
 * a new OptimsetRoomActivityBinding and returns it as the Unbinder.
 */
package isz.io.landlords.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OptimsetRoomActivity_ViewBinder implements ViewBinder<OptimsetRoomActivity> {
  public OptimsetRoomActivity_ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, OptimsetRoomActivity target, Object source) {
    return new OptimsetRoomActivityBinding<OptimsetRoomActivity>(target, finder, source);
  }
}
