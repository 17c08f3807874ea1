package com.android.apps.realm;

import com.android.apps.model.Anime;
import com.android.apps.model.RealmListAnime;

import io.realm.Realm;
import io.realm.RealmList;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000*\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0002\u001a\u0012\u0010\u0000\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u001a\u0012\u0010\u0005\u001a\u00020\u0004*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u001a\u0012\u0010\u0006\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0007\u001a\u00020\b\u001a\n\u0010\t\u001a\u00020\u0001*\u00020\u0002\u001a\u0014\u0010\n\u001a\u0004\u0018\u00010\u0004*\u00020\u00022\u0006\u0010\u0007\u001a\u00020\b\u001a\u0014\u0010\u000b\u001a\u0004\u0018\u00010\u0004*\u00020\u00022\u0006\u0010\u0007\u001a\u00020\b\u001a\u0011\u0010\f\u001a\u0004\u0018\u00010\b*\u00020\u0002\u00a2\u0006\u0002\u0010\r\u001a\n\u0010\u000e\u001a\u00020\u000f*\u00020\u0002\u001a\u0012\u0010\u0010\u001a\u00020\u0011*\u00020\u00022\u0006\u0010\u0007\u001a\u00020\b\u001a\u0012\u0010\u0012\u001a\u00020\u0011*\u00020\u00022\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\u0013"}, d2 = {"addFavorite", "", "Lio/realm/Realm;", "anime", "Lcom/android/apps/model/Anime;", "addHistory", "deleteAnimeInFavorite", "id", "", "deleteHistory", "getAnimeInFavorite", "getAnimeInHistory", "getMaxTime", "(Lio/realm/Realm;)Ljava/lang/Integer;", "getRealmListAnime", "Lcom/android/apps/model/RealmListAnime;", "isExistsAnimeInFavorite", "", "isExistsAnimeInHistory", "app_automation"})
public final class RealmDBKt {
    
    public static final boolean isExistsAnimeInHistory(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm, int id) {
        Anime found = null;
        for (Anime item : getRealmListAnime(realm).getRealmListHistory()) {
            if (item.getId() == id) {
                found = item;
                break;
            }
        }
        return found != null;
    }
    
    public static final boolean isExistsAnimeInFavorite(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm, int id) {
        Anime found = null;
        for (Anime item : getRealmListAnime(realm).getRealmListFavorite()) {
            if (item.getId() == id) {
                found = item;
                break;
            }
        }
        return found != null;
    }
    
    public static final void deleteAnimeInFavorite(@org.jetbrains.annotations.NotNull()
    final io.realm.Realm realm, final int id) {
        final RealmListAnime listFavorite = getRealmListAnime(realm);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmList<Anime> realmListFavorite = listFavorite.getRealmListFavorite();
                Anime found = null;
                for (Anime item : listFavorite.getRealmListFavorite()) {
                    if (item.getId() == id) {
                        found = item;
                        break;
                    }
                }
                realmListFavorite.remove(found);
            }
        });
    }
    
    public static final void addFavorite(@org.jetbrains.annotations.NotNull()
    final io.realm.Realm realm, @org.jetbrains.annotations.NotNull()
    final com.android.apps.model.Anime anime) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                getRealmListAnime(realm).getRealmListFavorite().add(anime);
            }
        });
    }
    
    @org.jetbrains.annotations.Nullable()
    public static final com.android.apps.model.Anime getAnimeInFavorite(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm, int id) {
        RealmList<Anime> realmListFavorite = getRealmListAnime(realm).getRealmListFavorite();
        Anime found = null;
        for (Anime item : realmListFavorite) {
            if (item.getId() == id) {
                found = item;
                break;
            }
        }
        int index = realmListFavorite.indexOf(found);
        return index != -1 ? realmListFavorite.get(index) : null;
    }
    
    @org.jetbrains.annotations.Nullable()
    public static final com.android.apps.model.Anime getAnimeInHistory(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm, int id) {
        RealmList<Anime> realmListHistory = getRealmListAnime(realm).getRealmListHistory();
        Anime found = null;
        for (Anime item : realmListHistory) {
            if (item.getId() == id) {
                found = item;
                break;
            }
        }
        int index = realmListHistory.indexOf(found);
        return index != -1 ? realmListHistory.get(index) : null;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final com.android.apps.model.Anime addHistory(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm, @org.jetbrains.annotations.NotNull()
    final com.android.apps.model.Anime anime) {
        final RealmListAnime listHistory = getRealmListAnime(realm);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                listHistory.getRealmListHistory().add(anime);
            }
        });
        // The managed copy that was just appended
        Anime last = listHistory.getRealmListHistory().get(listHistory.getRealmListHistory().size() - 1);
        if (last == null) {
            throw new NullPointerException();
        }
        return last;
    }
    
    public static final void deleteHistory(@org.jetbrains.annotations.NotNull()
    final io.realm.Realm realm) {
        final RealmListAnime listHistory = getRealmListAnime(realm);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                listHistory.getRealmListHistory().clear();
            }
        });
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final com.android.apps.model.RealmListAnime getRealmListAnime(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm) {
        RealmListAnime result = realm.where(RealmListAnime.class).findFirst();
        if (result == null) {
            throw new NullPointerException();
        }
        return result;
    }
    
    @org.jetbrains.annotations.Nullable()
    public static final java.lang.Integer getMaxTime(@org.jetbrains.annotations.NotNull()
    io.realm.Realm realm) {
        Number number = getRealmListAnime(realm).getRealmListHistory().max("countTime");
        return number != null ? Integer.valueOf(number.intValue()) : null;
    }
}
