package com.android.apps.model;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\n\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0005\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0005\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0006"}, d2 = {"BASE_URL_ANIME47", "", "BASE_URL_FACEBOOK", "BASE_URL_SEARCH_ANIME47", "KEY_IS_PRESS_RATING", "OPEN_APP_TIMES", "app_automation"})
public final class DefindKt {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BASE_URL_ANIME47 = "https://anime47.com";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BASE_URL_FACEBOOK = "https://m.facebook.com/";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BASE_URL_SEARCH_ANIME47 = "/tim-nang-cao/?keyword=%s&nam=&season=&status=&sapxep=1";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String KEY_IS_PRESS_RATING = "KEY_IS_PRESS_RATING";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String OPEN_APP_TIMES = "OPEN_APP_TIMES";
}
