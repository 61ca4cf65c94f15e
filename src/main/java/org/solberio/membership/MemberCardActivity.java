/*
 * Shows the current member's card as two images, front and back, inside a frame that flips between
 * them, or a setup view when no member is loaded. The member comes from the shared MembershipApp
 * instance. refreshView reads it on create and on each later call, decodes both Base64 card images
 * and rotates them a quarter turn. The flip button only toggles isFrontCard and animates the
 * frame. The not-you button clears the shared member, the stored member ID and the state
 * abbreviation, then asks the app to refresh its views.
 */
package org.solberio.membership;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.solberio.membership.webservice.DUMember;
import org.solberio.membership.webservice.WebService;

public class MemberCardActivity extends BaseActivity implements View.OnClickListener, DUActivityListener {

    //***** Members *****

    // UI

    private LinearLayout mainLinearLayout;
    private SetupView setupView;
    private Rotate3dFrameLayout cardFrameLayout;
    private ImageButton flipButton;
    private Button notPersonButton;

    // Instance

    private Boolean isFrontCard;

    //***** Overrides *****

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.membercardactivity, true);

        this.mainLinearLayout = (LinearLayout)this.findViewById(R.id.mainLinearLayout);
        this.setupView = (SetupView)this.findViewById(R.id.setupView);
        this.cardFrameLayout = (Rotate3dFrameLayout)this.findViewById(R.id.cardFrameLayout);
        this.flipButton = (ImageButton)this.findViewById(R.id.flipButton);
        this.notPersonButton = (Button)this.findViewById(R.id.notPersonButton);

        this.flipButton.setOnClickListener(this);
        this.notPersonButton.setOnClickListener(this);

        // Must be set before refreshView, which unboxes it; if left null it would throw there.
        this.isFrontCard = true;
        this.refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //***** Interfaces *****

    public void onClick(View view) {
        if(view.getId() == R.id.flipButton) {
            // Toggled before the animation is chosen, so the flag always names the side now
            // showing, and refreshView restores that side from it.
            this.isFrontCard = !this.isFrontCard;
            if(this.isFrontCard)
                this.cardFrameLayout.rotateToFront();
            else
                this.cardFrameLayout.rotateToBack();
        } else if(view.getId() == R.id.notPersonButton) {
            // Clearing the member is what makes this screen's refreshView, and the profile
            // screen's, switch to the setup view.
            MembershipApp.instance().member = null;
            MembershipApp.instance().stateAbbreviation = null;
		    // The stored ID is set to WebService.ID_INVALID too, so the cleared member is not kept
		    // in the persisted settings.
		    Settings.instance().setIntegerSetting(Settings.SETTING_MEMBER_ID, WebService.ID_INVALID);
            MembershipApp.instance().refreshViews();
        }
    }

    public void refreshView() {
        super.refreshView();
        
        if(MembershipApp.instance().member == null) {
            this.setupView.show();
            // INVISIBLE hides the card layout but, unlike GONE, keeps its space in the screen
            // layout.
            this.mainLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            this.setupView.hide();
            this.mainLinearLayout.setVisibility(View.VISIBLE);

            if(this.isFrontCard)
                this.cardFrameLayout.setToFront();
            else
                this.cardFrameLayout.setToBack();

            DUMember member = MembershipApp.instance().member;

            Matrix matrix = new Matrix();
            // A 90-degree rotation swaps width and height: a 600x380 image becomes 380x600.
            matrix.postRotate(90);

            // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw
            // IllegalArgumentException, unlike the image decode below, which returns null.
            byte[] decodedString = Base64.decode(member.memberCardImages.cardFront, 0);
            // If the bytes are not a decodable image, decodeByteArray returns null and the side
            // shows no image.
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Bitmap rotatedBitmap = decodedBitmap == null ? null : Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            this.cardFrameLayout.setFrontImage(rotatedBitmap);

            // The back image repeats the front's steps with the same rotation matrix.
            decodedString = Base64.decode(member.memberCardImages.cardBack, 0);
            decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            rotatedBitmap = decodedBitmap == null ? null : Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            this.cardFrameLayout.setBackImage(rotatedBitmap);

            // Inserts the member's first name into the format placeholder of the localized not-you
            // string.
            this.notPersonButton.setText(String.format(this.getString(R.string.member_card_not_you), member.firstName));
        }
    }
}
