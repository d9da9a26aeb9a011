/*
 * Handles a tap on a language row. It hides the selection mark of every view in languageViews and
 * shows the mark in this row's rootView. It then opens PickLanguageCountryActivity with the
 * language tag. A country is passed along when the row's language tag equals its optional country
 * tag, or, for the system's current language with no optional tag, from the default locale.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.PickLanguageActivity;
import com.midara.alarmclock.views.PickLanguageCountryActivity;

import app.logging.Logger2;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

//Handle any language object button - select language and open for re-selecting country
public final class LanguageSelectListener implements View.OnClickListener {

    public final PickLanguageActivity activity;
    public final Set languageViews;
    public final View rootView;
    public final String languageTag;
    public final String optionalCountryTag;
    public final Locale locale;

    public LanguageSelectListener(final PickLanguageActivity activity, final HashSet languageViews, final View rootView,
                           final String languageTag, final String optionalCountryTag, final Locale locale) {
        this.activity = activity;
        this.languageViews = languageViews;
        this.rootView = rootView;
        this.languageTag = languageTag;
        this.optionalCountryTag = optionalCountryTag;
        this.locale = locale;
    }

    @Override
    public void onClick(final View view) {
        // Clearing every mark first leaves only the tapped row marked.
        for(Object item : languageViews) {
            ((View) item).setVisibility(View.INVISIBLE);
        }

        final View selectedView = rootView.findViewById(R.id.imageSelectedLanguage);
        selectedView.setVisibility(View.VISIBLE);

        final PickLanguageActivity activity = this.activity;

        final Intent intent = new Intent(activity, PickLanguageCountryActivity.class);
        intent.putExtra("extraLanguageTag", languageTag);

        // When languageTag equals optionalCountryTag and a locale is given, that locale's country
        // is sent; for example, "GB" from en_GB.
        if(languageTag.equals(optionalCountryTag) && locale != null) {
            final String country = locale.getCountry();
            intent.putExtra("extraOptionalCountryTag", country);
        }

        else if(optionalCountryTag.isEmpty() && languageTag.equals(Locale.getDefault().getLanguage())) {
            // This branch runs when there is no optional country tag and the row is the default
            // locale's language; for example, a default of en_US on the en row sends "US".
            final String defCountry = Locale.getDefault().getCountry();
            intent.putExtra("extraOptionalCountryTag", defCountry);
        }

        // This activity is finished where the system has per-app languages. Starting the
        // picker afterwards still works, because finish only schedules closing.
        if(Logger2.supportsAppLocales()) {
            activity.finish();
        }

        activity.startActivity(intent);
    }
}
