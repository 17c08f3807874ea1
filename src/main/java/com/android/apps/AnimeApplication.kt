package com.android.apps

import android.app.Application
import com.android.apps.model.DefindKt
import com.android.apps.model.RealmListAnime
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import io.realm.Realm

/**
 * Khởi tạo Realm, danh sách lịch sử và yêu thích (lần đầu), Preferences và đếm số lần mở app
 */
class AnimeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        Preferences.init(this)
        val realm = Realm.getDefaultInstance()
        if (realm.where(RealmListAnime::class.java).findFirst() == null) {
            realm.executeTransaction { it.createObject(RealmListAnime::class.java) }
        }
        realm.close()
        put(Preferences.default, DefindKt.OPEN_APP_TIMES, get(Preferences.default, DefindKt.OPEN_APP_TIMES, 0) + 1)
    }
}
