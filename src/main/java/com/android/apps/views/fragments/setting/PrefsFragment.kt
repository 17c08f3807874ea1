/*
 * Builds the settings screen from a preference XML and attaches click handlers to its rate,
 * version, more-apps, share and language entries. onCreatePreferences inflates the list and hides
 * the more-apps entry when the config has no publisher. onViewCreated runs afterwards and attaches
 * the listeners. Version taps are tallied in count, and handler clears the tally two seconds after
 * the first tap. Both dialog-opening handlers store their dialog in one field, which onDestroy
 * dismisses.
 */
package com.android.apps.views.fragments.setting

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.android.apps.R
import com.android.apps.extensions.ChangeLanguage
import com.android.apps.extensions.getLocaleByLanguage
import com.android.apps.extensions.goStore
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.views.activities.main.MainActivity

class PrefsFragment : PreferenceFragmentCompat() {

    /**
     * Holds only the most recently built dialog, country or language, so an older one is no longer
     * referenced once a new one opens.
     */
    private var dialog: AlertDialog? = null

    /**
     * Posts resetCounter on the looper of the thread that creates the fragment.
     */
    private val handler = Handler()

    /**
     * Version taps counted in the current two-second window.
     */
    private var count = 0

    private val resetCounter = Runnable {
        count = 0
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.setting_pref, rootKey)
        val morePref = findPreference<Preference>("more_app")
        if (morePref != null) {
            val moreAppPublisher = ConfigRepository.getInstance().moreAppPublisher
            // Shown only when the configured publisher is neither null nor empty.
            morePref.isVisible = !moreAppPublisher.isNullOrEmpty()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ratePref = findPreference<Preference>("rate")
        if (ratePref != null) {
            ratePref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    context?.goStore("no1.anime.tv")
                    return true
                }
            }
        }

        val versionPref = findPreference<Preference>("version")
        if (versionPref != null) {
            versionPref.summary = "1.0.0"
            // Three taps within two seconds open the country picker
            versionPref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // Only the first tap of a window schedules the reset, so the window starts
                    // there and later taps do not extend it. Taps at 0 s, 1.5 s and 1.9 s reach 3
                    // and open the picker. Taps at 0 s, 1 s and 2.5 s do not: the reset at 2 s
                    // makes the third tap count 1.
                    if (count == 0)
                        handler.postDelayed(resetCounter, 2000)
                    count++
                    if (count == 3) {
                        // Cancels the pending reset and zeroes the tally so the next tap starts a
                        // fresh window.
                        handler.removeCallbacks(resetCounter)
                        count = 0
                        val countryCodeList = arrayListOf<String>()
                        countryCodeList.addAll(ConfigRepository.getInstance().countries)
                        // Puts "aa" at index 0, ahead of the configured countries.
                        countryCodeList.add(0, "aa")
                        val lang = LocationRepository.getInstance(requireContext()).location
                        // Gives -1 when the stored location is not in the list, which leaves no
                        // row checked.
                        val selected = countryCodeList.indexOf(lang)
                        dialog = AlertDialog.Builder(requireContext(), R.style.DialogChangeLanguage)
                            .setTitle(requireContext().getString(R.string.text_country_code))
                            .setSingleChoiceItems(
                                countryCodeList.toTypedArray(),
                                selected
                            ) { dialogInterface, which ->
                                LocationRepository.getInstance(requireContext()).location = countryCodeList[which]
                                dialogInterface.dismiss()
                            }
                            .setNegativeButton(
                                requireContext().getString(R.string.text_cancel)
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                            .create()
                        dialog?.show()
                    }
                    return true
                }
            }
        }
        val moreAppPref = findPreference<Preference>("more_app")
        if (moreAppPref != null) {
            val moreAppPublisher = ConfigRepository.getInstance().moreAppPublisher
            // A null publisher becomes an empty string so the search text never interpolates
            // "null".
            val moreApps = if (moreAppPublisher.isNullOrEmpty()) {
                ""
            } else {
                moreAppPublisher
            }
            moreAppPref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    try {
                        // Tries the store app's market scheme first; when no activity handles it,
                        // the catch opens a web page instead.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=$moreApps")
                            )
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        anfe.printStackTrace()
                        // The developer id is the text between the first and any second "pub:" in
                        // moreApps. For example, "pub:Foo" splits into ["", "Foo"] and gives
                        // "Foo". Without "pub:", it falls back to "com.app".
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://play.google.com/store/apps/developer" +
                                            "?id=${moreApps.split("pub:").run { if (this.size > 1) this[1] else "com.app" }}"
                                )
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                    return true
                }
            }
        }
        val sharePref = findPreference<Preference>("share_app")
        if (sharePref != null) {
            sharePref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "Hey, download this app!\n" + "https://play.google.com/store/apps/details?id=no1.anime.tv"
                        )
                    }
                    startActivity(sharingIntent)
                    return true
                }
            }
        }

        val languagePref = findPreference<Preference>("language")
        if (languagePref != null) {
            // Read once when the view is created. The summary and the dialog's preselected row
            // both use this value.
            val lang = ChangeLanguage.lang
            val currentLocal = getLocaleByLanguage(lang)
            languagePref.summary = currentLocal.getDisplayLanguage(currentLocal)
            languagePref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // Each language name is shown in its own language, in the same order as
                    // langCodes.
                    val languageList = langCodes.map {
                        val locale = getLocaleByLanguage(it)
                        locale.getDisplayLanguage(locale)
                    }
                    // Gives -1, so no row is checked, when the saved language is neither "en" nor
                    // "vi".
                    val selected: Int = langCodes.indexOf(lang)
                    dialog = AlertDialog.Builder(requireContext(), R.style.DialogChangeLanguage)
                        .setTitle(requireContext().getString(R.string.text_language))
                        .setSingleChoiceItems(
                            languageList.toTypedArray(),
                            selected,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    // The row index maps directly into langCodes. The hosting
                                    // activity must be a MainActivity, or the cast below throws.
                                    val newLang = langCodes[which]
                                    ChangeLanguage.saveLang(newLang)
                                    (context as MainActivity).refreshUI()
                                }
                            })
                        .setNegativeButton(
                            requireContext().getString(R.string.text_cancel)
                        ) { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create()
                    dialog?.show()
                    return true
                }
            }
        }
    }

    /**
     * The order here fixes both the dialog rows and how a clicked row maps back to a code.
     */
    private val langCodes: List<String> = listOf(
        "en",
        "vi"
    )
}
