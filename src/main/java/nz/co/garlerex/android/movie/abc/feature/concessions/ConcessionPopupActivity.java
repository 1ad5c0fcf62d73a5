/*
 * Full-screen pop-up for adding or editing one concession item, started for a result from a
 * fragment with a ConcessionEditRequest in the intent. onCreate loads the item for the order's
 * cinema and builds the header view model. It then sets up the toolbar and header and puts a
 * fragment chosen by the item type into the container. An app bar offset listener tracks whether
 * the header is more than half open, posting an EventBus event on each change, and moves the
 * header title between the toolbar and the flexible space. Other code updates the header price and
 * title through the public methods. Every close path goes through finish, which plays the
 * slide-down exit.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.databinding.ViewConcessionsFlexibleSpaceHeaderBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem.AlternateItemsFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.modifier.ModifierFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.normal.NormalFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.packageitem.PackageFragment;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.interfaces.IConcessionsCollapsingToolbarActivity;
import nz.co.garlerex.android.movie.abc.interfaces.IOrderTimeOutAction;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragmentNoTitle;
import nz.co.garlerex.android.movie.abc.ui.views.FlexibleSpaceHeaderView;
import nz.co.garlerex.android.movie.abc.ui.views.ToolBarHeaderView;
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils;
import nz.co.garlerex.android.movie.abc.utils.SystemUIUtils;

import unnamed.ConcessionItem;
import unnamed.ConcessionType;
import unnamed.Logger;
import com.google.inject.Inject;
import android.support.v7.app.AppCompatActivity;

public class ConcessionPopupActivity extends AppCompatActivity implements
        IConcessionsCollapsingToolbarActivity, IOrderTimeOutAction {


    /**
     * Intent extra key for the serialized ConcessionEditRequest; both start methods write it and
     * onCreate reads it.
     */
    public static final String EDIT_PARAMETERS_KEY = "nz.co.garlerex.android.movie.abc.ConcessionEditRequest";

    /**
     * Width-to-height ratio of the header in portrait: a 1080 px wide screen gives round(1080 /
     * 1.4285715) = 756 px of height.
     */
    private static final float VIEW_ASPECT_RATIO = 1.4285715f;

    @Inject
    Picasso mPicasso;

    @Inject
    ICdnUrlFactory cdnUrlFactory;

    @Inject
    private VistaApplication vistaApplication;

    @Inject
    private OrderState mOrderState;

    @Inject
    private ConcessionData mConcessionData;

    @Inject
    private CurrencyDisplayFormatting currencyDisplayFormatting;

    @Inject
    private UiFlowSettings mUiFlowSettings;

    private ViewGroup rootView;

    private ConcessionPopupViewModel viewModel;
    private ConcessionItem mHeaderItem;

    /**
     * Last expanded state worked out by the offset listener; it starts false, so the first offset
     * with more than half the bar visible posts an event.
     */
    boolean isFlexibleSpaceExpanded;

    /**
     * Whether the title is currently on the toolbar; the listener switches the header view only
     * when a new offset changes this.
     */
    boolean isHideToolbarView = false;

    /**
     * The result comes back to fromFragment's onActivityResult with withReqCode.
     */
    public static void startForAdding(String concessionItemId, Fragment fromFragment, int withReqCode) {
        Intent intent = new Intent(fromFragment.getActivity(), ConcessionPopupActivity.class);
        ConcessionEditRequest params = ConcessionEditRequest.createForAdding(concessionItemId);
        intent.putExtra(EDIT_PARAMETERS_KEY, params);
        fromFragment.startActivityForResult(intent, withReqCode);
    }

    /**
     * Same as adding, but the request also carries the basket line being edited and whether
     * deleting is allowed.
     */
    public static void startForEditing(String concessionItemId, UUID selectedConcessionLineId, boolean deleteButtonEnabled, Fragment fromFragment, int withReqCode) {
        Intent intent = new Intent(fromFragment.getActivity(), ConcessionPopupActivity.class);
        ConcessionEditRequest params = ConcessionEditRequest.createForEditing(concessionItemId, selectedConcessionLineId, deleteButtonEnabled);
        intent.putExtra(EDIT_PARAMETERS_KEY, params);
        fromFragment.startActivityForResult(intent, withReqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, before mUiFlowSettings and the other injected
        // fields are read below.
        Injection.getInjector().injectMembers(this);

        // A translucent status bar lets the header image draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(mUiFlowSettings.getRotationEnabled()
                                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.view_activity_concessions);

        findViewById(R.id.scroll_view).setBackgroundResource(R.drawable.transparent_background);

        rootView = (ViewGroup) findViewById(R.id.root_layout);

        setTheme(mUiFlowSettings.getThemeId());
        setEnterTransition();

        ConcessionEditRequest editParams = (ConcessionEditRequest) getIntent().
                getSerializableExtra(ConcessionPopupActivity.EDIT_PARAMETERS_KEY);
        try {
            // If the item cannot be loaded, the pop-up closes with no result.
            mHeaderItem = mConcessionData.getConcessionItemById(mOrderState.getCinemaId().getValue(), editParams.getItemId());
        } catch (NoDataAvailableException e) {
            // The return after finish() stops the setup below from running with no item.
            Logger.log(e, "onActivityCreated");
            finish();
            return;
        }

        // Built before setupHeader, which binds this view model to the header layout.
        viewModel = new ConcessionPopupViewModel(mHeaderItem, currencyDisplayFormatting, mOrderState);

        setupToolbar(mHeaderItem);
        setupHeader(mHeaderItem);

        // One tag per concession type; after a recreation the fragment manager may already hold
        // this fragment, and reusing it avoids building a second one.
        String fragmentTag = getTag(mHeaderItem.getType());
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            switch (mHeaderItem.getType()) {
                case MODIFIER:
                    fragment = ModifierFragment.newInstance(editParams);
                    break;
                case PACKAGE:
                // Both package types share the package editor.
                case PACKAGE_SIMPLE:
                    fragment = PackageFragment.newInstance(editParams);
                    break;
                case SIMPLE:
                    fragment = NormalFragment.newInstance(editParams);
                    break;
                case PARENT:
                    fragment = AlternateItemsFragment.newInstance(editParams);
                    break;
                default:
                    // Do nothing.
                    break;
            }
        }

        // replace leaves exactly one fragment in the container and adds nothing to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, fragmentTag).commit();
    }

    /**
     * Return a tag that uniquely identifies the fragment.
     */
    private String getTag(ConcessionType concessionType) {
        // For a PACKAGE item this gives the activity's full class name followed by ".PACKAGE".
        return getClass().getName() + "." + concessionType.toString();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupToolbar(ConcessionItem headerItem) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The status bar is made transparent so the header shows through it.
        SystemUIUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.transparent));

        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp);
        // mutate() gives this drawable its own state, so tinting it white does not also tint other
        // drawables loaded from the same resource.
        navigationIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(navigationIcon);
        setSupportActionBar(toolbar);
        // Titles stay empty on the action bar and collapsing layout; the header views show the
        // item title instead.
        getSupportActionBar().setTitle("");

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setBackgroundColor(ViewUtils.getColorFromAttribute(R.attr.colorTransparentBlack, this));
        collapsingToolbarLayout.setTitle("");

        final ToolBarHeaderView toolBarHeaderView = (ToolBarHeaderView) findViewById(R.id.headerViewToolBar);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully open and grows negative as it
                // collapses: height 800 with offset -300 leaves 500 visible, 0.625 > 0.5, so the
                // bar counts as expanded.
                int height = appBarLayout.getHeight() + verticalOffset;
                boolean flexibleSpaceExpanded = ((float) height / appBarLayout.getHeight()) > 0.5;
                // The event is posted only when the half-way mark is crossed, not on every offset.
                if (isFlexibleSpaceExpanded != flexibleSpaceExpanded) {
                    isFlexibleSpaceExpanded = flexibleSpaceExpanded;
                    EventBus.getDefault().post(new ConcessionFlexibleSpaceStateChangedEvent());
                }

                // Integer arithmetic multiplies before dividing: a scroll range of 700 gives 560,
                // so offsets beyond -560 put the title on the toolbar.
                boolean isHideToolbarView = Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() * 8 / 10;

                // The local variable shadows the field, so the field is reached through
                // ConcessionPopupActivity.this.
                if (isHideToolbarView != ConcessionPopupActivity.this.isHideToolbarView) {
                    ConcessionPopupActivity.this.isHideToolbarView = isHideToolbarView;
                    if (isHideToolbarView) {
                        toolBarHeaderView.showOnToolBar();
                    } else {
                        toolBarHeaderView.showOnFlexibleSpace();
                    }
                }
            }
        });
    }

    /**
     * Fragments read this through IConcessionsCollapsingToolbarActivity to learn the current
     * header state.
     */
    @Override
    public boolean isFlexibleSpaceExpanded() {
        return isFlexibleSpaceExpanded;
    }

    private void setupHeader(final ConcessionItem concessionItem) {

        final ImageView view = (ImageView) findViewById(R.id.headerImageView);
        final RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.flexibleSpaceImageLayout);

        DisplayMetrics displayMetrics = vistaApplication.getDisplayMetrics();

        if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // In portrait the height comes from the width and aspect ratio; otherwise it is a
            // truncated fraction of the screen height, 1080 px giving 450.
            headerLayout.getLayoutParams().height = getAspectHeightFromWidth(displayMetrics.widthPixels, VIEW_ASPECT_RATIO);
        } else {
            headerLayout.getLayoutParams().height = (int) (displayMetrics.heightPixels / 2.4);
        }


        // The image URL needs the view's measured size, so loading waits for the first layout; the
        // listener removes itself so the image is requested only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String url = cdnUrlFactory.createUrlForConcessionImage(concessionItem.getId())
                        .setSize(view.getMeasuredWidth(), view.getMeasuredHeight())
                        .toString();

                // The placeholder is shown while loading and also stays if loading fails.
                mPicasso.load(url).placeholder(R.drawable.concession_placeholder).error(R.drawable.concession_placeholder).into(view);

            }
        });

        // Bind header to view model
        ViewConcessionsFlexibleSpaceHeaderBinding viewConcessionsFlexibleSpaceHeaderBinding =
                ViewConcessionsFlexibleSpaceHeaderBinding.bind(findViewById(R.id.layoutFlexibleSpaceHeader));

        viewConcessionsFlexibleSpaceHeaderBinding.setViewModel(viewModel);
    }

    /**
     * When showPrice is false, the price view is set to an empty string; otherwise the cents are
     * formatted for the order's cinema.
     */
    public void updateHeaderPrice(Integer priceInCents, boolean showPrice) {
        FlexibleSpaceHeaderView headerView = (FlexibleSpaceHeaderView) findViewById(R.id.layoutFlexibleSpaceHeader);
        headerView.bindToPriceView(showPrice ? currencyDisplayFormatting.formatCurrency(mOrderState.getCinemaId().getValue(), priceInCents) : "");
    }

    /**
     * The title goes to both the toolbar header and the flexible-space header, so it is current
     * whichever one the offset listener is showing.
     */
    public void updateHeaderTitle(String title) {
        ToolBarHeaderView headerViewToolBar = (ToolBarHeaderView) findViewById(R.id.headerViewToolBar);
        headerViewToolBar.bindToTitle(title);

        FlexibleSpaceHeaderView headerView = (FlexibleSpaceHeaderView) findViewById(R.id.layoutFlexibleSpaceHeader);
        headerView.bindToTitle(title);
    }

    private int getAspectHeightFromWidth(int width, float aspectRatio) {
        return Math.round(width / aspectRatio);
    }

    /**
     * The slide-up entry is paired with the slide-down exit set in finish().
     */
    private void setEnterTransition() {
        overridePendingTransition(R.anim.anim_slide_in_up, android.R.anim.fade_out);
    }

    private void setExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.anim_slide_out_down);
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void handleOrderTimeOut() {
        // The result code is set before finishing so the starting fragment receives it.
        setResult(4003);
        finish();
    }

    /**
     * Back presses, the close icon, timeouts and failed loads all end here, so each close plays
     * the exit animation, which has to follow super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        setExitTransition();
    }

    /**
     * Looks up the top back stack entry's name as a fragment tag; it returns null when the back
     * stack is empty or no fragment has that tag.
     */
    public Fragment getFragmentAtTopOfBackStack() {
        String backStackTag = getFragmentTagAtTopOfBackStack();
        return (backStackTag != null) ? getSupportFragmentManager().findFragmentByTag(backStackTag) : null;
    }

    private String getFragmentTagAtTopOfBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // With 3 entries, the top entry is at index 2.
        return (fm.getBackStackEntryCount() > 0) ? fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName() : null;
    }

    /**
     * Lets the fragment in the container handle a back press.
     *
     * @return True if that fragment handled the event.
     */
    public boolean popBackStack() {
        Fragment fragmentWithinContainer = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragmentWithinContainer != null && fragmentWithinContainer instanceof VistaContentFragmentNoTitle) {
            VistaContentFragmentNoTitle vistaContentFragment = (VistaContentFragmentNoTitle) fragmentWithinContainer;
            return vistaContentFragment.onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment's answer is not used; super.onBackPressed() runs after it in every case.
        popBackStack();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The close icon in the toolbar goes through onBackPressed, so it behaves exactly like
            // the back button.
            case android.R.id.home:
                handled = true;
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
