package com.norritec.base.api.service;

import com.norritec.base.web.common.UserLogHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the framework's page service dispatcher. Instead of running page services against a
 * database it keeps the rows of each service in memory, keyed by their field <code>id</code>. Each
 * call adds "ACTION service" to the user log of the context's user.
 */
public final class ServiceDispatcher {

    private static final String ID = "id";
    /** Rows that a list answers when it does not continue fetching. */
    private static final int FETCH_SIZE = 10;

    private static final Map<String, Map<String, PageBody>> ROWS = new HashMap<>();

    private ServiceDispatcher() {
        // Prevents instantiation
    }

    public static synchronized PageBody addItem(String serviceName, PageBody body, RequestContext requestContext) {
        Map<String, PageBody> rows = rows(serviceName, "ADD", requestContext);
        checkId(serviceName, body);
        if (rows.containsKey(idOf(body))) {
            throw new IllegalArgumentException(serviceName + " item with id '" + idOf(body) + "' already exists");
        }
        rows.put(idOf(body), copyOf(body));
        return copyOf(body);
    }

    public static synchronized PageBody readItem(String serviceName, PageHeader header, RequestContext requestContext) {
        return copyOf(row(rows(serviceName, "READ", requestContext), serviceName, header));
    }

    public static PageBody readItem(String serviceName, PageHeader header, RequestContext requestContext,
            boolean doEntityLookupSecurity) {
        return readItem(serviceName, header, requestContext);
    }

    public static synchronized PageBody changeItem(String serviceName, PageBody body, RequestContext requestContext) {
        Map<String, PageBody> rows = rows(serviceName, "CHANGE", requestContext);
        row(rows, serviceName, body);
        rows.put(idOf(body), copyOf(body));
        return copyOf(body);
    }

    public static synchronized PageBody copyItem(String serviceName, PageHeader header, RequestContext requestContext) {
        PageBody copy = copyOf(row(rows(serviceName, "COPY", requestContext), serviceName, header));
        copy.remove(ID);
        return copy;
    }

    public static synchronized PageBody defaultItem(String serviceName, PageBody body, RequestContext requestContext) {
        Map<String, PageBody> rows = rows(serviceName, "DEFAULT", requestContext);
        PageBody defaulted = copyOf(body);
        if (idOf(body).isEmpty()) {
            int id = 1;
            while (rows.containsKey(String.valueOf(id))) {
                id++;
            }
            defaulted.put(ID, String.valueOf(id));
        }
        return defaulted;
    }

    public static synchronized void deleteItem(String serviceName, PageBody body, RequestContext requestContext) {
        Map<String, PageBody> rows = rows(serviceName, "DELETE", requestContext);
        row(rows, serviceName, body);
        rows.remove(idOf(body));
    }

    public static synchronized void validateItem(String serviceName, PageBody body, RequestContext requestContext) {
        rows(serviceName, "VALIDATE", requestContext);
        checkId(serviceName, body);
    }

    /**
     * The rows whose fields equal every entry of the header; only the first FETCH_SIZE of them
     * unless continueFetching is set.
     */
    public static synchronized ItemList<ListBody> executeList(String serviceName, ListHeader header,
            boolean continueFetching, RequestContext requestContext) {
        return select(rows(serviceName, "LIST", requestContext), row -> row.entrySet().containsAll(header.entrySet()),
                continueFetching ? Integer.MAX_VALUE : FETCH_SIZE, new ItemList<>());
    }

    /**
     * The rows whose fields start with every value of the header.
     */
    public static synchronized SearchList<ListBody> executeSearch(String serviceName, SearchHeader header,
            RequestContext requestContext) {
        return select(rows(serviceName, "SEARCH", requestContext), row -> header.entrySet().stream()
                .allMatch(entry -> row.containsKey(entry.getKey())
                        && String.valueOf(row.get(entry.getKey())).startsWith(String.valueOf(entry.getValue()))),
                Integer.MAX_VALUE, new SearchList<>());
    }

    private static <L extends List<ListBody>> L select(Map<String, PageBody> rows, Predicate<PageBody> matches,
            int maxRows, L selected) {
        for (PageBody row : rows.values()) {
            if (selected.size() == maxRows) {
                break;
            }
            if (matches.test(row)) {
                ListBody listBody = new ListBody();
                listBody.putAll(row);
                selected.add(listBody);
            }
        }
        return selected;
    }

    private static Map<String, PageBody> rows(String serviceName, String action, RequestContext requestContext) {
        UserLogHelper.addUserLogEntry(requestContext.getUserId(), action + " " + serviceName);
        return ROWS.computeIfAbsent(serviceName, name -> new LinkedHashMap<>());
    }

    private static PageBody row(Map<String, PageBody> rows, String serviceName, Map<String, Object> key) {
        PageBody row = rows.get(idOf(key));
        if (row == null) {
            throw new IllegalArgumentException("No " + serviceName + " item with id '" + idOf(key) + "'");
        }
        return row;
    }

    private static void checkId(String serviceName, PageBody body) {
        if (idOf(body).isEmpty()) {
            throw new IllegalArgumentException(serviceName + " item has no id");
        }
    }

    private static String idOf(Map<String, Object> fields) {
        Object id = fields.get(ID);
        return (id != null) ? id.toString() : "";
    }

    private static PageBody copyOf(Map<String, Object> fields) {
        PageBody copy = new PageBody();
        copy.putAll(fields);
        return copy;
    }

}
