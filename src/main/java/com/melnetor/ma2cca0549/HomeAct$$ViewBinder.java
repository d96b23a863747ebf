/*
 * Wires HomeAct's views for the ButterKnife library. bind looks up four required views in the
 * source, casts them and stores them in the activity's fields. It also puts a debounced click
 * listener on the play trigger that calls onClicked. The returned InnerUnbinder keeps that trigger
 * view so unbind can detach the listener and then null the fields. A second unbind throws
 * IllegalStateException.
 */
package com.melnetor.ma2cca0549;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HomeAct$$ViewBinder<T extends HomeAct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.playTrigger, "field 'trigger' and method 'onClicked'");
    target.trigger = finder.castView(view, R.id.playTrigger, "field 'trigger'");
    // Kept so unbind can remove the listener without going through the target's field.
    unbinder.playTriggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'textView'");
    target.textView = finder.castView(view, R.id.name, "field 'textView'");
    view = finder.findRequiredView(source, R.id.sub_player, "field 'subPlayer'");
    target.subPlayer = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /** Simplifies the unbinding of views. */
  @SuppressWarnings("WeakerAccess")
  protected static class InnerUnbinder<T extends HomeAct> implements Unbinder {
    /**
     * Set to null after the first unbind; that null is what makes a repeat call throw.
     */
    private T target;

    View playTriggerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      playTriggerView.setOnClickListener(null);
      target.trigger = null;
      target.textView = null;
      target.subPlayer = null;
    }
  }
}
