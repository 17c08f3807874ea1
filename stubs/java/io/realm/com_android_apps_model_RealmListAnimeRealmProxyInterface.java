// Stand-in for the accessor interface Realm generates for com.android.apps.model.RealmListAnime.
package io.realm;

@SuppressWarnings("rawtypes")
public interface com_android_apps_model_RealmListAnimeRealmProxyInterface {
    RealmList realmGet$realmListHistory();

    void realmSet$realmListHistory(RealmList value);

    RealmList realmGet$realmListFavorite();

    void realmSet$realmListFavorite(RealmList value);
}
