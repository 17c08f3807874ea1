package com.android.apps.utils.notification;

import android.util.SparseArray;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata(
   mv = {1, 1, 16},
   d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0006\u001a\u00020\u0007\"\u0004\b\0\u0010\b2\u0006\u0010\t\u001a\u00020\n2\u0012\u0010\u000b\u001a\u000e\u0012\u0004\u0012\u0002H\b\u0012\u0004\u0012\u00020\r0\fJ!\u0010\u000e\u001a\u00020\r\"\u0004\b\0\u0010\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000f\u001a\u0002H\b\u00a2\u0006\u0002\u0010\u0010R\u0018\u0010\u0003\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012",
   d2 = {"Lcom/android/apps/utils/notification/NotificationCenter;", "", "()V", "observers", "Landroid/util/SparseArray;", "Lio/reactivex/subjects/PublishSubject;", "add", "Lio/reactivex/disposables/Disposable;", "T", "key", "", "target", "Lkotlin/Function1;", "", "notify", "value", "(ILjava/lang/Object;)V", "Companion", "app_automation"}
)
public final class NotificationCenter {
   private final SparseArray<PublishSubject<?>> observers = new SparseArray<>();
   public static final NotificationCenter.Companion Companion = new NotificationCenter.Companion();
   private static NotificationCenter instance;

   public final <T> void notify(int key, T value) {
      @SuppressWarnings("unchecked")
      PublishSubject<T> emitter = (PublishSubject<T>) this.observers.get(key);
      if (emitter != null) {
         emitter.onNext(value);
      }

   }

   // Subscribes target to the subject for key, creating and registering the subject on first use.
   public final <T> Disposable add(int key, final Function1<? super T, Unit> target) {
      PublishSubject<?> emitter = this.observers.get(key);
      if (emitter == null) {
         emitter = PublishSubject.create();
         this.observers.put(key, emitter);
      }

      return emitter.subscribe(new Consumer<Object>() {
         @Override
         public final void accept(Object it) {
            target.invoke((T) it);
         }
      });
   }

   @Metadata(
      mv = {1, 1, 16},
      d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u00048F\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\b",
      d2 = {"Lcom/android/apps/utils/notification/NotificationCenter$Companion;", "", "()V", "default", "Lcom/android/apps/utils/notification/NotificationCenter;", "getDefault", "()Lcom/android/apps/utils/notification/NotificationCenter;", "instance", "app_automation"}
   )
   public static final class Companion {
      // Lazily creates the shared instance.
      public final NotificationCenter getDefault() {
         NotificationCenter center = NotificationCenter.instance;
         if (center == null) {
            synchronized(NotificationCenter.class) {
               center = NotificationCenter.instance;
               if (center == null) {
                  center = new NotificationCenter();
                  NotificationCenter.instance = center;
               }
            }
         }

         return center;
      }

      private Companion() {
      }
   }
}
