/*
 * Walks the SQLite helper's token and user rows through a logout sequence in one test. The
 * sequence starts from an empty database, then adds a token, adds a user, updates the user,
 * deletes the user and finally deletes the token. Each step checks both the helper's getters and
 * the raw row counts.
 */
package com.zalravel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.UserDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Only the id, the name and the expiry vary between calls, so the fixed fields test that a
     * full round trip keeps them.
     */
    private static UserDetailModel.Data user(int id, String name, String expire) {
        UserDetailModel.Data d = new UserDetailModel.Data();
        d.setId(id);
        d.setFullname(name);
        d.setUsername("budi");
        d.setEmail("budi@mail.test");
        d.setCodeRef("REF123");
        d.setProfile_pic("http://img/budi.png");
        d.setExpire_date(expire);
        return d;
    }

    @Test
    public void tokenAndUserRows() {
        assertNull(db.getToken());
        assertEquals(0, db.getTokenCount());
        // The token is built from JSON whose "data" field holds the token text, which
        // getToken().getToken() must return unchanged.
        db.addToken(new Gson().fromJson("{\"data\":\"tok123\"}", SignUpResponse.class));
        assertEquals("tok123", db.getToken().getToken());
        assertEquals(1, db.getTokenCount());

        db.addUser(user(7, "Budi", null));
        UserDetailModel.Data u = db.getUser();
        assertEquals(7, u.getId());
        assertEquals("Budi", u.getFullname());
        assertEquals("budi", u.getUsername());
        assertEquals("budi@mail.test", u.getEmail());
        assertEquals("REF123", u.getCodeRef());
        assertEquals("http://img/budi.png", u.getProfile_pic());
        assertNull(u.getExpire_date());

        // updateUser must report exactly one changed row for the existing id 7.
        assertEquals(1, db.updateUser(user(7, "Budi Santoso", "2030-01-01 10:00:00")));
        u = db.getUser();
        assertEquals("Budi Santoso", u.getFullname());
        assertEquals("2030-01-01 10:00:00", u.getExpire_date());

        // logout order: the user row goes, the token stays until deleteToken
        db.deleteUser();
        // The row count is taken straight from the "user_detail" table to show the delete really
        // removed the row.
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "user_detail"));
        // With no row, getUser still returns an object whose fields are null, not null itself.
        assertNull(db.getUser().getFullname());
        assertEquals("tok123", db.getToken().getToken());
        db.deleteToken();
        assertNull(db.getToken());
        assertEquals(0, db.getTokenCount());
    }
}
