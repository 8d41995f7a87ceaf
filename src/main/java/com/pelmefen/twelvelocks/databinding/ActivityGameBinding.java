/*
 * View binding for the activity_game layout. inflate builds the view tree and then calls bind.
 * bind looks up the GameView child by ID and keeps the root as the RelativeLayout.
 */
package com.pelmefen.twelvelocks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelmefen.twelvelocks.GameView;
import com.pelmefen.twelvelocks.R;

public final class ActivityGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout gameLayout;

  @NonNull
  public final GameView gameView;

  private ActivityGameBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout gameLayout, @NonNull GameView gameView) {
    this.rootView = rootView;
    this.gameLayout = gameLayout;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent.
    // That root is then added by hand, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a missing view break out to the exception below, with id still
    // holding the missing view's ID.
    missingId: {
      // The root itself is used as gameLayout, so both fields refer to the same view. A root that
      // is not a RelativeLayout fails this cast.
      RelativeLayout gameLayout = (RelativeLayout) rootView;

      id = R.id.gameView;
      GameView gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      return new ActivityGameBinding((RelativeLayout) rootView, gameLayout, gameView);
    }
    // The ID is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
