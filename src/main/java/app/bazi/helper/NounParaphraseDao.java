/*
 * Looks up the explanation of a term in a bundled SQLite database. queryParaphrase opens the
 * database through openDatabase and reads the first noun_paraphrase row whose noun matches. It
 * copies that row's id, noun and paraphrase into a model and then closes both cursor and database.
 * On first use, openDatabase copies bazi1.db from the app assets into the app's database path,
 * then opens that copy.
 */
package app.bazi.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.entity.NounParaphraseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NounParaphraseDao {
    public static final String TAG = "e3Bj4\u0116e3Bj4\u0df2\u0116";

    /**
     * Each call opens and closes its own connection; if the database cannot be opened or no row
     * matches, the returned model is freshly constructed with nothing set.
     */
    public static NounParaphraseModel queryParaphrase(String noun) {
        NounParaphraseModel paraphraseModel = new NounParaphraseModel();
        NounParaphraseDao dao = new NounParaphraseDao();
        SQLiteDatabase db = dao.openDatabase();
        if (db != null) {
            // The ? placeholder binds noun as an argument instead of splicing it into the SQL
            // text.
            Cursor cursor = db.rawQuery("select * from noun_paraphrase where noun =?", new String[]{noun});
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 for an absent column, so each field is set only when
                // its column exists.
                int idIndex = cursor.getColumnIndex("id");
                if (idIndex >= 0) {
                    paraphraseModel.setId(cursor.getLong(idIndex));
                }

                int nounIndex = cursor.getColumnIndex("noun");
                if (nounIndex >= 0) {
                    paraphraseModel.setNoun(cursor.getString(nounIndex));
                }

                int paraphraseIndex = cursor.getColumnIndex("paraphrase");
                if (paraphraseIndex >= 0) {
                    paraphraseModel.setParaphrase(cursor.getString(paraphraseIndex));
                }
            }
            cursor.close();
            db.close();
        }
        return paraphraseModel;

    }

    public SQLiteDatabase openDatabase() {
        String dbPath = App.getInstance().getDatabasePath2() + "/bazi1.db";
        File file = new File(dbPath);
        // An existing file is opened as it is, so the asset is copied only when no file is at that
        // path.
        if (file.exists()) {
            Log.d(TAG, "openDatabase: 存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            Log.d(TAG, "openDatabase: 不存在数据库");
            try (InputStream is = App.getInstance().getAssets().open("bazi1.db");
                 FileOutputStream fos = new FileOutputStream(file)) {

                byte[] buffer = new byte[1024];
                int len;
                // Copies the asset in 1024-byte chunks until read reports end of stream.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                // After the copy, the recursive call finds the file and takes the open branch.
                return openDatabase();
            } catch (IOException ex) {
                ex.printStackTrace();
                // A failed copy deletes the partial file, so the next call copies from the assets
                // again, and null is returned.
                file.delete();
            }
        }
        return null;
    }
}
