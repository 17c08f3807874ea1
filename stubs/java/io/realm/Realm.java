// Stand-in for Realm: one in-process object store, saved whole to a file after each transaction.
package io.realm;

import android.content.Context;

import java.io.*;
import java.util.*;

/**
 * Every instance shares one static list of objects. executeTransaction runs the block, rewrites
 * the whole file, then calls list listeners synchronously on the calling thread, where Realm
 * delivers them later on a looper thread.
 */
public class Realm {
    private static ArrayList<RealmObject> store = new ArrayList<>();
    /** Null until init: the store is then kept in memory only. */
    private static File file;
    /** Lists that have change listeners, by identity. */
    private static final Set<RealmList<?>> watched = Collections.newSetFromMap(new IdentityHashMap<>());

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** Reads back the store saved in the app's files directory, if any. */
    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        File saved = new File(context.getFilesDir(), "default.realm");
        if (saved.equals(file)) return;
        file = saved;
        watched.clear();
        store = new ArrayList<>();
        if (!saved.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
            store = (ArrayList<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + saved, e);
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            Map<RealmList<?>, List<Object>> before = new IdentityHashMap<>();
            for (RealmList<?> list : watched) before.put(list, new ArrayList<Object>(list));
            transaction.execute(this);
            save();
            for (Map.Entry<RealmList<?>, List<Object>> entry : before.entrySet()) {
                notifyIfChanged(entry.getKey(), entry.getValue());
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Call inside a transaction. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // No write-transaction check is made here, unlike Realm, which throws
        // IllegalStateException when createObject runs outside a transaction.
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            store.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** Nothing to release: every instance shares the one store. */
    public void close() {
    }

    static synchronized <E> E first(Class<E> clazz) {
        for (RealmObject object : store) {
            if (object.getClass() == clazz) return clazz.cast(object);
        }
        return null;
    }

    static synchronized void watch(RealmList<?> list) {
        watched.add(list);
    }

    static synchronized void unwatch(RealmList<?> list) {
        watched.remove(list);
    }

    private static void save() {
        if (file == null) return;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** Tells the listeners of a changed list which of its elements are new. */
    private static void notifyIfChanged(RealmList<?> list, List<Object> old) {
        boolean changed = old.size() != list.size();
        for (int i = 0; !changed && i < old.size(); i++) changed = old.get(i) != list.get(i);
        if (!changed) return;
        Set<Object> oldSet = Collections.newSetFromMap(new IdentityHashMap<>());
        oldSet.addAll(old);
        int[] insertions = new int[list.size()];
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!oldSet.contains(list.get(i))) insertions[count++] = i;
        }
        list.notifyListeners(Arrays.copyOf(insertions, count));
    }
}
