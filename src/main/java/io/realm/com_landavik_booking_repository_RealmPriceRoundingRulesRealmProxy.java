/*
 * Maps the RealmPriceRoundingRules model onto a Realm table with six nullable integer columns,
 * SEK, NOK, GBP, EUR, USD and DKK. It moves their values between that table, plain unmanaged
 * instances and JSON. A column-info object resolves each column key from the schema, and every
 * accessor reads or writes the bound row through those keys, which ProxyState holds together with
 * the Realm and row. Managed proxies come from newProxyInstance, which fills a per-thread context
 * that realm$injectObjectContext reads to set columnInfo and proxyState. The static copy, insert
 * and detached-copy helpers each take a cache map, so an object met twice in one operation is
 * written or copied once.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.landavik.booking.repository.RealmPriceRoundingRules;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass whose accessors go to a database row instead of Java fields; it also carries the
 * static helpers that build, insert and copy rows of this type.
 */
@SuppressWarnings("all")
public class com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy extends RealmPriceRoundingRules
    implements RealmObjectProxy, com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface {

    /**
     * Holds the table column keys for the six columns, looked up by name from the schema; a fresh
     * instance is built from OsSchemaInfo, and further instances are made through copy(boolean).
     */
    static final class RealmPriceRoundingRulesColumnInfo extends ColumnInfo {
        /**
         * Column key for SEK, passed to every read and write of that column; the five fields below
         * play the same role for their own columns.
         */
        long SEKColKey;
        long NOKColKey;
        long GBPColKey;
        long EURColKey;
        long USDColKey;
        long DKKColKey;

        RealmPriceRoundingRulesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 passed up matches the six columns registered below, so adding a field means
            // changing both.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmPriceRoundingRules");
            // Each call takes the Java field name and the internal column name, identical here,
            // and returns the key resolved from objectSchemaInfo.
            this.SEKColKey = this.addColumnDetails("SEK", "SEK", objectSchemaInfo);
            this.NOKColKey = this.addColumnDetails("NOK", "NOK", objectSchemaInfo);
            this.GBPColKey = this.addColumnDetails("GBP", "GBP", objectSchemaInfo);
            this.EURColKey = this.addColumnDetails("EUR", "EUR", objectSchemaInfo);
            this.USDColKey = this.addColumnDetails("USD", "USD", objectSchemaInfo);
            this.DKKColKey = this.addColumnDetails("DKK", "DKK", objectSchemaInfo);
        }

        /**
         * Copy constructor: super copies the base part, and copy(src, this) then fills the six key
         * fields, which only this subclass declares; mutable is passed straight through to the
         * base.
         */
        RealmPriceRoundingRulesColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmPriceRoundingRulesColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are this column-info type, so passing another
            // model's ColumnInfo throws ClassCastException.
            final RealmPriceRoundingRulesColumnInfo src = (RealmPriceRoundingRulesColumnInfo) rawSrc;
            final RealmPriceRoundingRulesColumnInfo dst = (RealmPriceRoundingRulesColumnInfo) rawDst;
            dst.SEKColKey = src.SEKColKey;
            dst.NOKColKey = src.NOKColKey;
            dst.GBPColKey = src.GBPColKey;
            dst.EURColKey = src.EURColKey;
            dst.USDColKey = src.USDColKey;
            dst.DKKColKey = src.DKKColKey;
        }
    }

    private static final String NO_ALIAS = "";

    /**
     * Built once when the class loads and returned as is by getExpectedObjectSchemaInfo, so every
     * caller sees the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext sets them, and every accessor
     * dereferences them, so they must be set before any read or write.
     */
    private RealmPriceRoundingRulesColumnInfo columnInfo;
    private ProxyState<RealmPriceRoundingRules> proxyState;

    /**
     * Marking construction finished moves later setter calls off the under-construction branch, so
     * from here on they write through to the row normally.
     */
    com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per instance: after proxyState is set, later calls return here and
        // leave the row binding as it was.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context that newProxyInstance fills just before calling the
        // constructor, so construction has to happen on that same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmPriceRoundingRulesColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmPriceRoundingRules>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made during construction reach the row;
        // newProxyInstance passes false, so such calls are dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Integer realmGet$SEK() {
        // checkIfValid runs before each row access, so a Realm that can no longer be used is
        // reported before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so the null test comes first; only a present value reaches
        // getLong, and its long is narrowed to int, which loses nothing for values stored through
        // the Integer setter.
        if (proxyState.getRow$realm().isNull(columnInfo.SEKColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.SEKColKey);
    }

    public void realmSet$SEK(Integer value) {
        // During construction a write is either dropped, when acceptDefaultValue is false, or
        // stored through the table and object key with the trailing true flag marking it as a
        // default value.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.SEKColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.SEKColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // Normal path after construction: check the Realm, then store null or the Integer widened
        // to long on the bound row; these row setters are subject to Realm's rule that writes
        // happen inside a write transaction.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.SEKColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.SEKColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$NOK() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.NOKColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.NOKColKey);
    }

    /**
     * Same construction and normal write branches as realmSet$SEK, for the NOK column.
     */
    public void realmSet$NOK(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.NOKColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.NOKColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.NOKColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.NOKColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$GBP() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.GBPColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.GBPColKey);
    }

    /**
     * Same write pattern as realmSet$SEK, for GBP.
     */
    public void realmSet$GBP(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.GBPColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.GBPColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.GBPColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.GBPColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$EUR() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.EURColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.EURColKey);
    }

    /**
     * Same write pattern as realmSet$SEK, for EUR.
     */
    public void realmSet$EUR(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.EURColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.EURColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.EURColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.EURColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$USD() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.USDColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.USDColKey);
    }

    /**
     * Same write pattern as realmSet$SEK, for USD.
     */
    public void realmSet$USD(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.USDColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.USDColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USDColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.USDColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$DKK() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.DKKColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.DKKColKey);
    }

    /**
     * Same write pattern as realmSet$SEK, for DKK.
     */
    public void realmSet$DKK(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.DKKColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.DKKColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.DKKColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.DKKColKey, value);
        }
    }

    /**
     * Describes the schema this proxy expects: the RealmPriceRoundingRules table with six
     * persisted and zero computed properties, all of type INTEGER.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "RealmPriceRoundingRules", false, 6, 0);
        // The three false flags give the column no primary key, no index and no required setting,
        // which is what lets the accessors store and return null.
        builder.addPersistedProperty(NO_ALIAS, "SEK", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "NOK", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "GBP", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "EUR", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "USD", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "DKK", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new column-info whose keys are resolved against the given schema.
     */
    public static RealmPriceRoundingRulesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmPriceRoundingRulesColumnInfo(schemaInfo);
    }

    /**
     * This name must match the table name used in the schema builder, in the column-info lookup
     * and in ClassNameHelper, so a rename has to change every copy.
     */
    public static String getSimpleClassName() {
        return "RealmPriceRoundingRules";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmPriceRoundingRules";
    }

    /**
     * Creates the managed row first, then applies only the keys present in json: an absent key
     * leaves the column as the row was created, an explicit JSON null stores null, and any other
     * value goes through getInt. Example: {"SEK":5,"EUR":null} sets SEK to 5 and EUR to null and
     * leaves the other four columns untouched. Creating the object requires an open write
     * transaction.
     */
    @SuppressWarnings("cast")
    public static RealmPriceRoundingRules createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        // No fields are excluded, so all six columns are open to the setters below.
        final List<String> excludeFields = Collections.emptyList();
        RealmPriceRoundingRules obj = realm.createObjectInternal(RealmPriceRoundingRules.class, true, excludeFields);
        final com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface objProxy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) obj;
        if (json.has("SEK")) {
            if (json.isNull("SEK")) {
                objProxy.realmSet$SEK(null);
            } else {
                objProxy.realmSet$SEK((int) json.getInt("SEK"));
            }
        }
        if (json.has("NOK")) {
            if (json.isNull("NOK")) {
                objProxy.realmSet$NOK(null);
            } else {
                objProxy.realmSet$NOK((int) json.getInt("NOK"));
            }
        }
        if (json.has("GBP")) {
            if (json.isNull("GBP")) {
                objProxy.realmSet$GBP(null);
            } else {
                objProxy.realmSet$GBP((int) json.getInt("GBP"));
            }
        }
        if (json.has("EUR")) {
            if (json.isNull("EUR")) {
                objProxy.realmSet$EUR(null);
            } else {
                objProxy.realmSet$EUR((int) json.getInt("EUR"));
            }
        }
        if (json.has("USD")) {
            if (json.isNull("USD")) {
                objProxy.realmSet$USD(null);
            } else {
                objProxy.realmSet$USD((int) json.getInt("USD"));
            }
        }
        if (json.has("DKK")) {
            if (json.isNull("DKK")) {
                objProxy.realmSet$DKK(null);
            } else {
                objProxy.realmSet$DKK((int) json.getInt("DKK"));
            }
        }
        return obj;
    }

    /**
     * Unlike the JSONObject path, the whole object is read into an unmanaged instance and only
     * then copied into the Realm, so a read error thrown inside the loop leaves no new row behind.
     */
    @SuppressWarnings("cast")
    public static RealmPriceRoundingRules createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmPriceRoundingRules obj = new RealmPriceRoundingRules();
        final com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface objProxy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("SEK")) {
                // A JSON null is still consumed with skipValue before null is stored; otherwise
                // the reader would stay on the null token and the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$SEK((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$SEK(null);
                }
            } else if (name.equals("NOK")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$NOK((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$NOK(null);
                }
            } else if (name.equals("GBP")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$GBP((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$GBP(null);
                }
            } else if (name.equals("EUR")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$EUR((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$EUR(null);
                }
            } else if (name.equals("USD")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$USD((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$USD(null);
                }
            } else if (name.equals("DKK")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$DKK((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$DKK(null);
                }
            } else {
                // Unknown keys have their value skipped, nested objects and arrays included, so
                // extra fields in the input are ignored.
                reader.skipValue();
            }
        }
        // endObject expects every name and value pair to be consumed, which the loop ensures by
        // reading or skipping each value.
        reader.endObject();
        // copyToRealm needs an open write transaction, and its result, not obj, is the managed
        // instance handed back to the caller.
        return realm.copyToRealm(obj);
    }

    /**
     * Fills the per-thread context with realm, row and column info, constructs the proxy so
     * realm$injectObjectContext can read them, then clears the context so a later construction
     * cannot pick up this row.
     */
    static com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmPriceRoundingRules.class), false, Collections.<String>emptyList());
        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy obj = new com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Checks run in order: throw if the object belongs to a Realm on another thread; return it
     * unchanged if it is already managed by a Realm at the same path; otherwise return the copy
     * this operation already made, or make one. Frozen objects skip the first two checks and go
     * straight to the cache and copy.
     */
    public static RealmPriceRoundingRules copyOrUpdate(Realm realm, RealmPriceRoundingRulesColumnInfo columnInfo, RealmPriceRoundingRules object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (RealmPriceRoundingRules) realmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Values are read through the source's getters, so the source may be unmanaged or managed
     * elsewhere; the builder collects all six before createNewObject writes the row in one step,
     * inside the caller's write transaction.
     */
    public static RealmPriceRoundingRules copy(Realm realm, RealmPriceRoundingRulesColumnInfo columnInfo, RealmPriceRoundingRules newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmPriceRoundingRules) cachedRealmObject;
        }

        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface realmObjectSource = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) newObject;

        Table table = realm.getTable(RealmPriceRoundingRules.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.SEKColKey, realmObjectSource.realmGet$SEK());
        builder.addInteger(columnInfo.NOKColKey, realmObjectSource.realmGet$NOK());
        builder.addInteger(columnInfo.GBPColKey, realmObjectSource.realmGet$GBP());
        builder.addInteger(columnInfo.EURColKey, realmObjectSource.realmGet$EUR());
        builder.addInteger(columnInfo.USDColKey, realmObjectSource.realmGet$USD());
        builder.addInteger(columnInfo.DKKColKey, realmObjectSource.realmGet$DKK());

        Row row = builder.createNewObject();
        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching under the source object means a second reference to the same source in this copy
        // operation gets this proxy back instead of producing a second row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns the existing object key if the object is already managed by a Realm at the same
     * path, otherwise the key of a new row. Unlike copy, no proxy is built, and null fields are
     * simply not written, so those columns keep the new row's initial state. Frozen objects always
     * get a new row.
     */
    public static long insert(Realm realm, RealmPriceRoundingRules object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RealmPriceRoundingRules.class);
        // The native table pointer is fetched once and reused by all six nativeSetLong calls
        // below.
        long tableNativePtr = table.getNativePtr();
        RealmPriceRoundingRulesColumnInfo columnInfo = (RealmPriceRoundingRulesColumnInfo) realm.getSchema().getColumnInfo(RealmPriceRoundingRules.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before any field is written, so it is already in the map if the same
        // object comes up again during this insert.
        cache.put(object, objKey);
        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface objectRealmPriceRoundingRulesProxy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) object;
        // The getter returns an Integer; holding it as a Number and calling longValue widens it
        // for nativeSetLong, so 7 is written as 7L.
        Number realmGet$SEK = objectRealmPriceRoundingRulesProxy.realmGet$SEK();
        if (realmGet$SEK != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.SEKColKey, objKey, realmGet$SEK.longValue(), false);
        }
        Number realmGet$NOK = objectRealmPriceRoundingRulesProxy.realmGet$NOK();
        if (realmGet$NOK != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.NOKColKey, objKey, realmGet$NOK.longValue(), false);
        }
        Number realmGet$GBP = objectRealmPriceRoundingRulesProxy.realmGet$GBP();
        if (realmGet$GBP != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.GBPColKey, objKey, realmGet$GBP.longValue(), false);
        }
        Number realmGet$EUR = objectRealmPriceRoundingRulesProxy.realmGet$EUR();
        if (realmGet$EUR != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.EURColKey, objKey, realmGet$EUR.longValue(), false);
        }
        Number realmGet$USD = objectRealmPriceRoundingRulesProxy.realmGet$USD();
        if (realmGet$USD != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.USDColKey, objKey, realmGet$USD.longValue(), false);
        }
        Number realmGet$DKK = objectRealmPriceRoundingRulesProxy.realmGet$DKK();
        if (realmGet$DKK != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.DKKColKey, objKey, realmGet$DKK.longValue(), false);
        }
        return objKey;
    }

    /**
     * Bulk form of insert: the table, native pointer and column info are looked up once for the
     * whole iterator. Each element is skipped if already cached, has its existing key recorded if
     * already managed at the same path, or otherwise gets a new row; any element that is not a
     * RealmPriceRoundingRules makes the cast throw.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmPriceRoundingRules.class);
        long tableNativePtr = table.getNativePtr();
        RealmPriceRoundingRulesColumnInfo columnInfo = (RealmPriceRoundingRulesColumnInfo) realm.getSchema().getColumnInfo(RealmPriceRoundingRules.class);
        RealmPriceRoundingRules object = null;
        while (objects.hasNext()) {
            object = (RealmPriceRoundingRules) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface objectRealmPriceRoundingRulesProxy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) object;
            Number realmGet$SEK = objectRealmPriceRoundingRulesProxy.realmGet$SEK();
            if (realmGet$SEK != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.SEKColKey, objKey, realmGet$SEK.longValue(), false);
            }
            Number realmGet$NOK = objectRealmPriceRoundingRulesProxy.realmGet$NOK();
            if (realmGet$NOK != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.NOKColKey, objKey, realmGet$NOK.longValue(), false);
            }
            Number realmGet$GBP = objectRealmPriceRoundingRulesProxy.realmGet$GBP();
            if (realmGet$GBP != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.GBPColKey, objKey, realmGet$GBP.longValue(), false);
            }
            Number realmGet$EUR = objectRealmPriceRoundingRulesProxy.realmGet$EUR();
            if (realmGet$EUR != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.EURColKey, objKey, realmGet$EUR.longValue(), false);
            }
            Number realmGet$USD = objectRealmPriceRoundingRulesProxy.realmGet$USD();
            if (realmGet$USD != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.USDColKey, objKey, realmGet$USD.longValue(), false);
            }
            Number realmGet$DKK = objectRealmPriceRoundingRulesProxy.realmGet$DKK();
            if (realmGet$DKK != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.DKKColKey, objKey, realmGet$DKK.longValue(), false);
            }
        }
    }

    /**
     * Same shape as insert, except that each null field is written explicitly with nativeSetNull,
     * so all six columns of the new row are set. The schema declares no primary key, and nothing
     * here looks up an existing row, so an unmanaged object always gets a new one.
     */
    public static long insertOrUpdate(Realm realm, RealmPriceRoundingRules object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RealmPriceRoundingRules.class);
        long tableNativePtr = table.getNativePtr();
        RealmPriceRoundingRulesColumnInfo columnInfo = (RealmPriceRoundingRulesColumnInfo) realm.getSchema().getColumnInfo(RealmPriceRoundingRules.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface objectRealmPriceRoundingRulesProxy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) object;
        Number realmGet$SEK = objectRealmPriceRoundingRulesProxy.realmGet$SEK();
        if (realmGet$SEK != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.SEKColKey, objKey, realmGet$SEK.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.SEKColKey, objKey, false);
        }
        Number realmGet$NOK = objectRealmPriceRoundingRulesProxy.realmGet$NOK();
        if (realmGet$NOK != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.NOKColKey, objKey, realmGet$NOK.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.NOKColKey, objKey, false);
        }
        Number realmGet$GBP = objectRealmPriceRoundingRulesProxy.realmGet$GBP();
        if (realmGet$GBP != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.GBPColKey, objKey, realmGet$GBP.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.GBPColKey, objKey, false);
        }
        Number realmGet$EUR = objectRealmPriceRoundingRulesProxy.realmGet$EUR();
        if (realmGet$EUR != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.EURColKey, objKey, realmGet$EUR.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.EURColKey, objKey, false);
        }
        Number realmGet$USD = objectRealmPriceRoundingRulesProxy.realmGet$USD();
        if (realmGet$USD != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.USDColKey, objKey, realmGet$USD.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USDColKey, objKey, false);
        }
        Number realmGet$DKK = objectRealmPriceRoundingRulesProxy.realmGet$DKK();
        if (realmGet$DKK != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.DKKColKey, objKey, realmGet$DKK.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.DKKColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate, with the same per-element cache and same-path checks as the
     * bulk insert and the same explicit null writes.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmPriceRoundingRules.class);
        long tableNativePtr = table.getNativePtr();
        RealmPriceRoundingRulesColumnInfo columnInfo = (RealmPriceRoundingRulesColumnInfo) realm.getSchema().getColumnInfo(RealmPriceRoundingRules.class);
        RealmPriceRoundingRules object = null;
        while (objects.hasNext()) {
            object = (RealmPriceRoundingRules) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface objectRealmPriceRoundingRulesProxy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) object;
            Number realmGet$SEK = objectRealmPriceRoundingRulesProxy.realmGet$SEK();
            if (realmGet$SEK != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.SEKColKey, objKey, realmGet$SEK.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.SEKColKey, objKey, false);
            }
            Number realmGet$NOK = objectRealmPriceRoundingRulesProxy.realmGet$NOK();
            if (realmGet$NOK != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.NOKColKey, objKey, realmGet$NOK.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.NOKColKey, objKey, false);
            }
            Number realmGet$GBP = objectRealmPriceRoundingRulesProxy.realmGet$GBP();
            if (realmGet$GBP != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.GBPColKey, objKey, realmGet$GBP.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.GBPColKey, objKey, false);
            }
            Number realmGet$EUR = objectRealmPriceRoundingRulesProxy.realmGet$EUR();
            if (realmGet$EUR != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.EURColKey, objKey, realmGet$EUR.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.EURColKey, objKey, false);
            }
            Number realmGet$USD = objectRealmPriceRoundingRulesProxy.realmGet$USD();
            if (realmGet$USD != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.USDColKey, objKey, realmGet$USD.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.USDColKey, objKey, false);
            }
            Number realmGet$DKK = objectRealmPriceRoundingRulesProxy.realmGet$DKK();
            if (realmGet$DKK != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.DKKColKey, objKey, realmGet$DKK.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.DKKColKey, objKey, false);
            }
        }
    }

    /**
     * Returns null once currentDepth is past maxDepth or the input is null; for example, maxDepth
     * 1 with currentDepth 2 gives null.
     */
    public static RealmPriceRoundingRules createDetachedCopy(RealmPriceRoundingRules realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmPriceRoundingRules unmanagedObject;
        // First visit: create the unmanaged instance and record it along with the depth at which
        // it was met.
        if (cachedObject == null) {
            unmanagedObject = new RealmPriceRoundingRules();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object first met at depth 3 and met again at depth 3 or deeper
                // returns the cached copy as is; met again at depth 1, it falls through, minDepth
                // becomes 1 and the same instance is filled again.
                return (RealmPriceRoundingRules)cachedObject.object;
            }
            unmanagedObject = (RealmPriceRoundingRules)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface unmanagedCopy = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) unmanagedObject;
        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface realmSource = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface) realmObject;
        Realm originalRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // All six values are copied straight through the getters and setters; with no
        // object-reference fields, depth matters here only for the cutoff and the cache above.
        unmanagedCopy.realmSet$SEK(realmSource.realmGet$SEK());
        unmanagedCopy.realmSet$NOK(realmSource.realmGet$NOK());
        unmanagedCopy.realmSet$GBP(realmSource.realmGet$GBP());
        unmanagedCopy.realmSet$EUR(realmSource.realmGet$EUR());
        unmanagedCopy.realmSet$USD(realmSource.realmGet$USD());
        unmanagedCopy.realmSet$DKK(realmSource.realmGet$DKK());
        return unmanagedObject;
    }

    /**
     * Gives "Invalid object" once the proxy is no longer valid, otherwise text such as
     * RealmPriceRoundingRules = proxy[{SEK:5},{NOK:null},...] with the six columns in schema
     * order; each getter is called twice per column, once for the null test and once for the
     * value.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmPriceRoundingRules = proxy[");
        stringBuilder.append("{SEK:");
        stringBuilder.append(realmGet$SEK() != null ? realmGet$SEK() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{NOK:");
        stringBuilder.append(realmGet$NOK() != null ? realmGet$NOK() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{GBP:");
        stringBuilder.append(realmGet$GBP() != null ? realmGet$GBP() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EUR:");
        stringBuilder.append(realmGet$EUR() != null ? realmGet$EUR() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USD:");
        stringBuilder.append(realmGet$USD() != null ? realmGet$USD() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DKK:");
        stringBuilder.append(realmGet$DKK() != null ? realmGet$DKK() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding to the static helpers, which use it to tell whether an
     * object is already managed at a given path.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the Realm path, table name and object key, three of the parts equals compares,
        // so equal proxies always hash alike; version and frozen state are not mixed in.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its two halves: key 5 gives 5, while key
        // 4294967297 (2^32 + 1) gives (2^32 + 1) XOR 1 = 2^32, which truncates to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Proxies are equal when they point at the same object key in the same table of a Realm at
        // the same path, with the same frozen state and the same version, so views of one row from
        // different frozen versions differ. The exact class test means a plain model instance
        // never equals a proxy.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy aRealmPriceRoundingRules = (com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aRealmPriceRoundingRules.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmPriceRoundingRules.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aRealmPriceRoundingRules.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
