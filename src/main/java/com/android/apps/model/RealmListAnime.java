package com.android.apps.model;

import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\t\b\u0016\u0018\u00002\u00020\u0001B%\u0012\u000e\b\u0002\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u000e\b\u0002\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\u0002\u0010\u0006R \u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR \u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\b\"\u0004\b\f\u0010\n\u00a8\u0006\r"}, d2 = {"Lcom/android/apps/model/RealmListAnime;", "Lio/realm/RealmObject;", "realmListHistory", "Lio/realm/RealmList;", "Lcom/android/apps/model/Anime;", "realmListFavorite", "(Lio/realm/RealmList;Lio/realm/RealmList;)V", "getRealmListFavorite", "()Lio/realm/RealmList;", "setRealmListFavorite", "(Lio/realm/RealmList;)V", "getRealmListHistory", "setRealmListHistory", "app_automation"})
public class RealmListAnime extends io.realm.RealmObject implements io.realm.com_android_apps_model_RealmListAnimeRealmProxyInterface {
    
    @org.jetbrains.annotations.NotNull()
    private io.realm.RealmList<com.android.apps.model.Anime> realmListHistory;
    @org.jetbrains.annotations.NotNull()
    private io.realm.RealmList<com.android.apps.model.Anime> realmListFavorite;
    
    @org.jetbrains.annotations.NotNull()
    public final io.realm.RealmList<com.android.apps.model.Anime> getRealmListHistory() {
        return realmGet$realmListHistory();
    }
    
    public final void setRealmListHistory(@org.jetbrains.annotations.NotNull()
    io.realm.RealmList<com.android.apps.model.Anime> realmListHistory) {
        realmSet$realmListHistory(realmListHistory);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final io.realm.RealmList<com.android.apps.model.Anime> getRealmListFavorite() {
        return realmGet$realmListFavorite();
    }
    
    public final void setRealmListFavorite(@org.jetbrains.annotations.NotNull()
    io.realm.RealmList<com.android.apps.model.Anime> realmListFavorite) {
        realmSet$realmListFavorite(realmListFavorite);
    }
    
    public RealmListAnime(@org.jetbrains.annotations.NotNull()
    io.realm.RealmList<com.android.apps.model.Anime> realmListHistory, @org.jetbrains.annotations.NotNull()
    io.realm.RealmList<com.android.apps.model.Anime> realmListFavorite) {
        super();
        // A Realm proxy sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$realmListHistory(realmListHistory);
        realmSet$realmListFavorite(realmListFavorite);
    }
    
    public RealmListAnime() {
        this(new RealmList<com.android.apps.model.Anime>(), new RealmList<com.android.apps.model.Anime>());
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmList realmGet$realmListFavorite() {
        return realmListFavorite;
    }

    @Override
    public RealmList realmGet$realmListHistory() {
        return realmListHistory;
    }

    @Override
    public void realmSet$realmListFavorite(RealmList realmListFavorite) {
        this.realmListFavorite = realmListFavorite;
    }

    @Override
    public void realmSet$realmListHistory(RealmList realmListHistory) {
        this.realmListHistory = realmListHistory;
    }
}
