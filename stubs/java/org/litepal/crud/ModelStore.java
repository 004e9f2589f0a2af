// Replacement for LitePal (not served by any registry here): the storage engine behind LitePal and
// LitePalSupport. Maps each model class to a table named after the class, with an auto "id" column and
// one column per declared field (read by reflection); creates the table on first use and adds columns
// for fields that later model versions declare. Values always travel as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Internal to this replacement; app code uses LitePal and LitePalSupport. */
public final class ModelStore {

    /** No litepal.xml is read: one database with this fixed name, schema kept up to date per table. */
    public static final String DATABASE_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private ModelStore() {
    }

    /** One model class's table: its name, the optional id field, and the stored fields. */
    private static final class Table {
        final String name;
        final Field idField;
        final List<Field> columns;

        Table(String name, Field idField, List<Field> columns) {
            this.name = name;
            this.idField = idField;
            this.columns = columns;
        }
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == appContext && helper != null) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        appContext = app;
        TABLES.clear();
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use of each model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Columns are added on first use of each model class.
            }
        };
    }

    private static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("Call LitePal.initialize(context) first");
        }
        return helper.getWritableDatabase();
    }

    // ---- queries used by LitePal / FluentQuery ----

    public static <T> List<T> query(Class<T> type, String[] conditions, String orderBy, String limit) {
        Table table = table(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database().query(table.name, null, clause(conditions), args(conditions),
                null, null, orderBy, limit)) {
            Map<String, Integer> index = columnIndex(cursor);
            while (cursor.moveToNext()) {
                T model = newInstance(type);
                fill(model, table, cursor, index);
                result.add(model);
            }
        }
        return result;
    }

    public static int delete(Class<?> type, String[] conditions) {
        Table table = table(type);
        return database().delete(table.name, clause(conditions), args(conditions));
    }

    // ---- row operations used by LitePalSupport ----

    static void save(LitePalSupport model) {
        Table table = table(model.getClass());
        SQLiteDatabase db = database();
        ContentValues values = values(model, table);
        if (model.isSaved()
                && db.update(table.name, values, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0) {
            return;
        }
        long id = db.insertOrThrow(table.name, null, values);
        assignId(model, table, id);
    }

    static void saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (clause(conditions) == null) {
            save(model);
            return;
        }
        Table table = table(model.getClass());
        SQLiteDatabase db = database();
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query(table.name, new String[]{ID}, clause(conditions), args(conditions),
                null, null, "id asc")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            model.baseObjId = 0;
            save(model);
            return;
        }
        ContentValues values = values(model, table);
        for (long id : ids) {
            db.update(table.name, values, "id = ?", new String[]{String.valueOf(id)});
        }
        assignId(model, table, ids.get(0));
    }

    static int deleteRow(LitePalSupport model) {
        Table table = table(model.getClass());
        return database().delete(table.name, "id = ?", new String[]{String.valueOf(model.baseObjId)});
    }

    // ---- schema ----

    private static synchronized Table table(Class<?> type) {
        Table table = TABLES.get(type);
        if (table != null) {
            return table;
        }
        Field idField = null;
        List<Field> columns = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                String key = field.getName().toLowerCase(Locale.ROOT);
                if (key.equals(ID) || key.equals("_id")) {
                    // The model's own id mirrors the auto id column; non-integer ids cannot be stored.
                    if (idField == null && isIdType(field.getType())) {
                        field.setAccessible(true);
                        idField = field;
                    }
                    continue;
                }
                // A field whose type has no SQL type above is not stored at all, so lists and
                // references to other models are dropped on save and never written on load,
                // whereas LitePal keeps associations and collections of basic values in tables of
                // their own.
                if (sqlType(field.getType()) == null || !seen.add(key)) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        table = new Table(type.getSimpleName(), idField, columns);
        ensureSchema(table);
        TABLES.put(type, table);
        return table;
    }

    private static void ensureSchema(Table table) {
        SQLiteDatabase db = database();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table.name).append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.columns) {
            create.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        db.execSQL(create.append(')').toString());

        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table.name + "\")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        // Columns are only ever added: a field that is removed or changes type keeps its old
        // column, whereas LitePal, once the version in litepal.xml is raised, also drops columns
        // of removed fields.
        for (Field field : table.columns) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE \"" + table.name + "\" ADD COLUMN \"" + field.getName() + "\" "
                        + sqlType(field.getType()));
            }
        }
    }

    private static boolean isIdType(Class<?> t) {
        return t == long.class || t == Long.class || t == int.class || t == Integer.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    // ---- object <-> row ----

    private static ContentValues values(Object model, Table table) {
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            String column = field.getName();
            Object v = read(field, model);
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof String) {
                values.put(column, (String) v);
            } else if (v instanceof Boolean) {
                values.put(column, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(column, ((Date) v).getTime());
            } else if (v instanceof Character) {
                values.put(column, v.toString());
            } else if (v instanceof Double || v instanceof Float) {
                values.put(column, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(column, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                values.put(column, (byte[]) v);
            }
        }
        return values;
    }

    private static void fill(Object model, Table table, Cursor cursor, Map<String, Integer> index) {
        Integer idIndex = index.get(ID);
        if (idIndex != null) {
            assignId(model, table, cursor.getLong(idIndex));
        }
        for (Field field : table.columns) {
            Integer i = index.get(field.getName().toLowerCase(Locale.ROOT));
            if (i == null) {
                continue;
            }
            Class<?> t = field.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    write(field, model, null);
                }
                continue;
            }
            Object v;
            if (t == String.class) {
                v = cursor.getString(i);
            } else if (t == int.class || t == Integer.class) {
                v = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) cursor.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(i) != 0;
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(i);
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(i);
            } else if (t == Date.class) {
                v = new Date(cursor.getLong(i));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                v = s.isEmpty() ? '\0' : s.charAt(0);
            } else {
                v = cursor.getBlob(i);
            }
            write(field, model, v);
        }
    }

    private static void assignId(Object model, Table table, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        if (table.idField != null) {
            Class<?> t = table.idField.getType();
            write(table.idField, model, (t == int.class || t == Integer.class) ? (Object) (int) id : (Object) id);
        }
    }

    private static Map<String, Integer> columnIndex(Cursor cursor) {
        Map<String, Integer> index = new HashMap<>();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            index.put(names[i].toLowerCase(Locale.ROOT), i);
        }
        return index;
    }

    /** Models may lack a no-arg constructor (e.g. Kotlin primary constructors): try each with default values. */
    private static <T> T newInstance(Class<T> type) {
        Constructor<?>[] constructors = type.getDeclaredConstructors();
        Arrays.sort(constructors, (a, b) -> a.getParameterTypes().length - b.getParameterTypes().length);
        Exception last = null;
        for (Constructor<?> constructor : constructors) {
            if (constructor.isSynthetic()) {
                continue;
            }
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultValue(params[i]);
            }
            try {
                constructor.setAccessible(true);
                return type.cast(constructor.newInstance(args));
            } catch (Exception e) {
                last = e;
            }
        }
        throw new IllegalStateException("Cannot create " + type.getName(), last);
    }

    private static Object defaultValue(Class<?> t) {
        if (t == String.class) return "";
        if (t == int.class || t == Integer.class) return 0;
        if (t == long.class || t == Long.class) return 0L;
        if (t == boolean.class || t == Boolean.class) return false;
        if (t == double.class || t == Double.class) return 0d;
        if (t == float.class || t == Float.class) return 0f;
        if (t == short.class || t == Short.class) return (short) 0;
        if (t == byte.class || t == Byte.class) return (byte) 0;
        if (t == char.class || t == Character.class) return '\0';
        if (t == Date.class) return new Date(0);
        return null;
    }

    private static Object read(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- conditions: [0] is the clause, the rest its arguments ----

    private static String clause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (clause(conditions) == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
