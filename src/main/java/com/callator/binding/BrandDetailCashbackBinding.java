/*
 * Gives typed access to the views of the brand_detail_cashback layout: buttons, icons and the text
 * views showing cashback figures and timing. bind looks up each child by id in a fixed order and
 * builds the object only when every lookup succeeds. inflate creates the layout and delegates to
 * bind. The root LinearLayout is exposed twice, privately through getRoot and publicly as
 * rootContainer, and both refer to the same view.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandDetailCashbackBinding implements ViewBinding {
   /**
    * Returned by getRoot; bind sets it to the same object it stores in rootContainer.
    */
   private final LinearLayout rootLayout;

   public final AppCompatButton btnGetCashback;
   public final AppCompatImageView btnGetCashbackEducation;
   public final AppCompatTextView cashbackDays;
   public final LinearLayout cashbackEducationLayout;
   public final AppCompatTextView currentCashback;
   public final AppCompatTextView educationText;
   public final AppCompatImageView followIcon;
   public final AppCompatTextView followText;
   public final AppCompatTextView maxUserCommission;
   public final AppCompatTextView notifiedIn;
   public final AppCompatTextView orderPlaced;
   public final AppCompatTextView previousCashback;
   /**
    * Not found by id. bind fills it with the root view itself, so it is non-null whenever the
    * binding exists.
    */
   public final LinearLayout rootContainer;
   public final AppCompatImageView shareIcon;

   private BrandDetailCashbackBinding(
           LinearLayout rootLayout,
         AppCompatButton btnGetCashback,
         AppCompatImageView btnGetCashbackEducation,
         AppCompatTextView cashbackDays,
         LinearLayout cashbackEducationLayout,
         AppCompatTextView currentCashback,
         AppCompatTextView educationText,
         AppCompatImageView followIcon,
         AppCompatTextView followText,
         AppCompatTextView maxUserCommission,
         AppCompatTextView notifiedIn,
         AppCompatTextView orderPlaced,
         AppCompatTextView previousCashback,
         LinearLayout rootContainer,
         AppCompatImageView shareIcon
) {
      this.rootLayout = rootLayout;
      this.btnGetCashback = btnGetCashback;
      this.btnGetCashbackEducation = btnGetCashbackEducation;
      this.cashbackDays = cashbackDays;
      this.cashbackEducationLayout = cashbackEducationLayout;
      this.currentCashback = currentCashback;
      this.educationText = educationText;
      this.followIcon = followIcon;
      this.followText = followText;
      this.maxUserCommission = maxUserCommission;
      this.notifiedIn = notifiedIn;
      this.orderPlaced = orderPlaced;
      this.previousCashback = previousCashback;
      this.rootContainer = rootContainer;
      this.shareIcon = shareIcon;
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }

   public static BrandDetailCashbackBinding bind(View rootView) {
      int id;
      // Any null lookup breaks out of this labelled block to the shared exception below, with id
      // still holding the id of the view just searched.
      missingId: {
         id = R.id.btnGetCashback;
         AppCompatButton btnGetCashback = (AppCompatButton)rootView.findViewById(R.id.btnGetCashback);
         // This check nests where the later ones break. A null here still skips the whole block,
         // and the error then names btnGetCashback.
         if (btnGetCashback != null) {
            id = R.id.btnGetCashbackEducation;
            AppCompatImageView btnGetCashbackEducation = (AppCompatImageView)rootView.findViewById(R.id.btnGetCashbackEducation);
            if (btnGetCashbackEducation == null) {
               break missingId;
            }
            // Some field names differ from their resource ids: cashbackDays comes from
            // cashback_days, followIcon from follow, and shareIcon from share. Renaming a field
            // therefore does not change its lookup.
            id = R.id.cashback_days;
            AppCompatTextView cashbackDays = (AppCompatTextView)rootView.findViewById(R.id.cashback_days);
            if (cashbackDays == null) {
               break missingId;
            }
            id = R.id.cashbackEducationLayout;
            LinearLayout cashbackEducationLayout = (LinearLayout)rootView.findViewById(R.id.cashbackEducationLayout);
            if (cashbackEducationLayout == null) {
               break missingId;
            }
            id = R.id.currentCashback;
            AppCompatTextView currentCashback = (AppCompatTextView)rootView.findViewById(R.id.currentCashback);
            if (currentCashback == null) {
               break missingId;
            }
            id = R.id.educationText;
            AppCompatTextView educationText = (AppCompatTextView)rootView.findViewById(R.id.educationText);
            if (educationText == null) {
               break missingId;
            }
            id = R.id.follow;
            AppCompatImageView followIcon = (AppCompatImageView)rootView.findViewById(R.id.follow);
            if (followIcon == null) {
               break missingId;
            }
            id = R.id.followText;
            AppCompatTextView followText = (AppCompatTextView)rootView.findViewById(R.id.followText);
            if (followText == null) {
               break missingId;
            }
            id = R.id.maxUserCommission;
            AppCompatTextView maxUserCommission = (AppCompatTextView)rootView.findViewById(R.id.maxUserCommission);
            if (maxUserCommission == null) {
               break missingId;
            }
            id = R.id.notifiedIn;
            AppCompatTextView notifiedIn = (AppCompatTextView)rootView.findViewById(R.id.notifiedIn);
            if (notifiedIn == null) {
               break missingId;
            }
            id = R.id.orderPlaced;
            AppCompatTextView orderPlaced = (AppCompatTextView)rootView.findViewById(R.id.orderPlaced);
            if (orderPlaced == null) {
               break missingId;
            }
            id = R.id.previousCashback;
            AppCompatTextView previousCashback = (AppCompatTextView)rootView.findViewById(R.id.previousCashback);
            if (previousCashback == null) {
               break missingId;
            }

            // This cast is unchecked and runs before the share lookup, so a root that is not a
            // LinearLayout throws ClassCastException here even if share is missing.
            LinearLayout rootContainer = (LinearLayout) rootView;

            id = R.id.share;
            AppCompatImageView shareIcon = (AppCompatImageView)rootView.findViewById(R.id.share);
            // share is looked up last. If it is null, the block ends and the exception names
            // share, because id was set just before the lookup.
            if (shareIcon != null) {
               return new BrandDetailCashbackBinding(
                         (LinearLayout) rootView,
                       btnGetCashback,
                       btnGetCashbackEducation,
                       cashbackDays,
                       cashbackEducationLayout,
                       currentCashback,
                       educationText,
                       followIcon,
                       followText,
                       maxUserCommission,
                       notifiedIn,
                       orderPlaced,
                       previousCashback,
                         rootContainer,
                       shareIcon
               );
            }
         }
      }
      // getResourceName turns the numeric id into a readable package:type/name string for the
      // message. This line is reached only after a failed lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static BrandDetailCashbackBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
      // Inflates with attach false so the parent supplies only layout params, then adds the view
      // when asked. parent must be non-null when attachToParent is true, and this class offers no
      // single-argument inflate.
      View root = inflater.inflate(R.layout.brand_detail_cashback, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }
}
