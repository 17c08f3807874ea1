package com.android.apps.views;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.functions.Consumer;

import com.android.apps.components.factory.NewInstanceFactory;
import com.android.apps.model.Anime;
import com.android.apps.model.BlockAnime;
import com.android.apps.model.DataAnime;
import com.android.apps.model.DataCategory;
import com.android.apps.repository.anime.AnimeRepository;

import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

@Metadata(
   mv = {1, 1, 16},
   d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001!B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0013\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001fH\u0007J\u0010\u0010 \u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001fH\u0007J\u0010\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001fH\u0007R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\t0\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u000b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\t0\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00070\u0012\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001d\u0010\u0015\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\t0\u0012\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0014R\u001d\u0010\u0017\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\t0\u0012\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0014R\u0017\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0012\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0014R\u0017\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u00100\u0012\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0014\u00a8\u0006\"",
   d2 = {"Lcom/android/apps/views/AnimeViewModel;", "Landroidx/lifecycle/ViewModel;", "animeRepository", "Lcom/android/apps/repository/anime/AnimeRepository;", "(Lcom/android/apps/repository/anime/AnimeRepository;)V", "_animeDetail", "Landroidx/lifecycle/MutableLiveData;", "Lcom/android/apps/model/Anime;", "_blockAnime", "", "Lcom/android/apps/model/BlockAnime;", "_category", "Lcom/android/apps/model/DataCategory;", "_error", "", "_listAnime", "Lcom/android/apps/model/DataAnime;", "animeDetail", "Landroidx/lifecycle/LiveData;", "getAnimeDetail", "()Landroidx/lifecycle/LiveData;", "blockAnime", "getBlockAnime", "category", "getCategory", "error", "getError", "listAnime", "getListAnime", "", "url", "", "getDataHomeScreen", "Factory", "app_automation"}
)
public final class AnimeViewModel extends ViewModel {
   private final MutableLiveData<List<BlockAnime>> _blockAnime;
   private final MutableLiveData<List<DataCategory>> _category;
   private final MutableLiveData<DataAnime> _listAnime;
   private final MutableLiveData<Anime> _animeDetail;
   private final LiveData<List<BlockAnime>> blockAnime;
   private final LiveData<List<DataCategory>> category;
   private final LiveData<DataAnime> listAnime;
   private final LiveData<Anime> animeDetail;
   private final MutableLiveData<Boolean> _error;
   private final LiveData<Boolean> error;
   private final AnimeRepository animeRepository;
   public final LiveData<List<BlockAnime>> getBlockAnime() {
      return this.blockAnime;
   }

   public final LiveData<List<DataCategory>> getCategory() {
      return this.category;
   }

   @SuppressLint("CheckResult")
   public final void getDataHomeScreen(String url) {
      this.animeRepository.getDataHomeScreen(url).subscribe(new Consumer<Pair<? extends List<BlockAnime>, ? extends List<DataCategory>>>() {
         @Override
         public final void accept(Pair<? extends List<BlockAnime>, ? extends List<DataCategory>> it) {
            AnimeViewModel.this._blockAnime.postValue(it.getFirst());
            AnimeViewModel.this._category.postValue(it.getSecond());
         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            AnimeViewModel.this._error.postValue(true);
         }
      });
   }

   public final LiveData<Boolean> getError() {
      return this.error;
   }

   public final LiveData<DataAnime> getListAnime() {
      return this.listAnime;
   }

   public final LiveData<Anime> getAnimeDetail() {
      return this.animeDetail;
   }

   @SuppressLint("CheckResult")
   public final void getAnimeDetail(String url) {
      this.animeRepository.getAnimeDetail(url).subscribe(new Consumer<Anime>() {
         @Override
         public final void accept(Anime it) {
            AnimeViewModel.this._animeDetail.postValue(it);
         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            AnimeViewModel.this._error.postValue(true);
         }
      });
   }

   @SuppressLint("CheckResult")
   public final void getListAnime(String url) {
      this.animeRepository.getListAnime(url).subscribe(new Consumer<DataAnime>() {
         @Override
         public final void accept(DataAnime it) {
            AnimeViewModel.this._listAnime.postValue(it);
         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            AnimeViewModel.this._error.postValue(true);
         }
      });
   }

   public AnimeViewModel(AnimeRepository animeRepository) {
      super();
      this.animeRepository = animeRepository;
      this._blockAnime = new MutableLiveData<>();
      this._blockAnime.setValue(CollectionsKt.emptyList());
      this.blockAnime = this._blockAnime;
      this._category = new MutableLiveData<>();
      this._category.setValue(CollectionsKt.emptyList());
      this.category = this._category;
      this._listAnime = new MutableLiveData<>();
      this._listAnime.setValue(new DataAnime());
      this.listAnime = this._listAnime;
      this._animeDetail = new MutableLiveData<>();
      this._animeDetail.setValue(new Anime());
      this.animeDetail = this._animeDetail;
      this._error = new MutableLiveData<>();
      this._error.setValue(false);
      this.error = this._error;
   }

   @Metadata(
      mv = {1, 1, 16},
      d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0006\u001a\u00020\u0002H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007",
      d2 = {"Lcom/android/apps/views/AnimeViewModel$Factory;", "Lcom/android/apps/components/factory/NewInstanceFactory;", "Lcom/android/apps/views/AnimeViewModel;", "animeRepository", "Lcom/android/apps/repository/anime/AnimeRepository;", "(Lcom/android/apps/repository/anime/AnimeRepository;)V", "createInstance", "app_automation"}
   )
   public static final class Factory extends NewInstanceFactory<AnimeViewModel> {
      private final AnimeRepository animeRepository;

      @Override
      public AnimeViewModel createInstance() {
         return new AnimeViewModel(this.animeRepository);
      }

      public Factory(AnimeRepository animeRepository) {
         super();
         this.animeRepository = animeRepository;
      }
   }
}
