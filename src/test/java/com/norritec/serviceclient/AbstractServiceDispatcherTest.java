/*
 * Each case calls dispatcher() again for every step and compares the answers with maps built by
 * the body and key helpers. Because PageBody is a HashMap, those comparisons are by entries, not
 * by identity. Every case works on its own service name (Page, List, Account, Log), so the ids and
 * counts it expects do not depend on rows left by other cases. The expected values, such as the
 * default id 2 or the ten-row list, rely on the steps before them in the same case.
 */
package com.norritec.serviceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norritec.base.api.businessObject.BusinessObjectAction;
import com.norritec.base.api.service.ListHeader;
import com.norritec.base.api.service.PageBody;
import com.norritec.base.api.service.PageHeader;
import com.norritec.base.api.service.RequestContext;
import com.norritec.base.api.service.SearchHeader;
import com.norritec.shared.common.LoggedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The jobs of a dispatcher, run the same way in local and in remote mode. Each subclass keeps its
 * rows apart by prefixing its service names and user with its own name.
 */
public abstract class AbstractServiceDispatcherTest {

    /**
     * The subclass's simple name, for example LocalServiceDispatcherTest, which serves as both the
     * service-name prefix and the user id.
     */
    private final String prefix = getClass().getSimpleName();
    private final RequestContext context = new RequestContext(prefix);

    /**
     * Called at each step, so a subclass may return the same dispatcher each time or a new one.
     */
    protected abstract IServiceDispatcher dispatcher();

    /**
     * The name may be null, as in the delete below where only the id is needed.
     */
    private static PageBody body(String id, String name) {
        PageBody body = new PageBody();
        body.put("id", id);
        body.put("name", name);
        return body;
    }

    private static PageHeader key(String id) {
        PageHeader header = new PageHeader();
        header.put("id", id);
        return header;
    }

    @Test
    public void maintainsPageItems() {
        String service = prefix + "Page";
        assertEquals(body("1", "Ada"), dispatcher().add(service, body("1", "Ada"), context));
        assertEquals(body("1", "Ada"), dispatcher().read(service, key("1"), context));
        assertEquals(body("1", "Ada Byron"), dispatcher().change(service, body("1", "Ada Byron"), context));
        // Read with the flag set to true is expected to see the name written by change.
        assertEquals(body("1", "Ada Byron"), dispatcher().read(service, key("1"), context, true));
        PageBody copy = dispatcher().copy(service, key("1"), context);
        // A copy drops the id but keeps every other field.
        assertFalse(copy.containsKey("id"));
        assertEquals("Ada Byron", copy.get("name"));
        // With item 1 present, the lowest free id, 2, is expected as the default.
        assertEquals("2", dispatcher().defaultItem(service, new PageBody(), context).get("id"));
        dispatcher().validate(service, body("2", "Alan"), context);
        // The item is identified by id alone, so the name is left null.
        dispatcher().delete(service, body("1", null), context);
        // Once deleted, reading id 1 must fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> dispatcher().read(service, key("1"), context));
    }

    @Test
    public void serverErrorReachesCallerAsTheSameException() {
        // The server's own exception class and message must reach the caller unchanged, in remote
        // mode as well.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> dispatcher().validate(prefix + "Page", new PageBody(), context));
        assertEquals(prefix + "Page item has no id", e.getMessage());
    }

    @Test
    public void listsAndSearchesItems() {
        String service = prefix + "List";
        // Twelve items in Oslo: the six even ids are named Grace and the six odd ids Gregor.
        for (int id = 1; id <= 12; id++) {
            PageBody body = body(String.valueOf(id), (id % 2 == 0) ? "Grace" : "Gregor");
            body.put("city", "Oslo");
            dispatcher().add(service, body, context);
        }
        ListHeader inOslo = new ListHeader();
        inOslo.put("city", "Oslo");
        // Without continued fetching the list is expected to stop at 10 of the 12 matches; with
        // it, all 12 come back.
        assertEquals(10, dispatcher().executeList(service, inOslo, false, context).size());
        assertEquals(12, dispatcher().executeList(service, inOslo, true, context).size());
        SearchHeader gra = new SearchHeader();
        gra.put("name", "Gra");
        // Gra is a prefix of Grace but not of Gregor, so the six even ids match.
        assertEquals(6, dispatcher().executeSearch(service, gra, context).size());
    }

    @Test
    public void runsBusinessObjectActionsAndBusinessService() {
        String instance = "<Account><id>7</id><owner>Ada</owner></Account>";
        String key = "<Account><id>7</id></Account>";
        String bo = prefix + "Account";
        // The answers are XML text, checked with contains so that text around the instance does
        // not fail the test.
        assertTrue(dispatcher().executeBO(instance, bo, BusinessObjectAction.ADD, context, false).contains(instance));
        assertTrue(dispatcher().executeBO(key, bo, BusinessObjectAction.READ, context, false).contains(instance));
        assertTrue(dispatcher().executeBS(key, bo, context, false).contains(instance));
        // DELETE is expected to answer null.
        assertNull(dispatcher().executeBO(key, bo, BusinessObjectAction.DELETE, context, false));
    }

    @Test
    public void badXmlIsReportedWithItsText() {
        // The text <Account> has no closing tag, so parsing fails and the message quotes the text
        // that was given.
        LoggedException e = assertThrows(LoggedException.class,
                () -> dispatcher().executeBS("<Account>", prefix + "Account", context, false));
        assertEquals("Failed to parse xml String: '<Account>'", e.getMessage());
    }

    @Test
    public void runsServerScripts() {
        // The parameter document comes back with the script id added as an attribute.
        assertTrue(dispatcher().executeSS("CM-SCRIPT", "<parms/>", context, false).contains("<parms script=\"CM-SCRIPT\"/>"));
        HashMap<String, String> variables = new HashMap<>();
        variables.put("greeting", "Hello");
        assertEquals("Hello", dispatcher().executeSS("CM-SCRIPT", variables, "greeting", context));
        // A variable name that is absent gives an empty string, not null.
        assertEquals("", dispatcher().executeSS("CM-SCRIPT", variables, "missing", context));
        // An immutable Map.of map is accepted as well and gives the same answer.
        assertEquals("Hello", dispatcher().executeSS("CM-SCRIPT", Map.of("greeting", "Hello"), "greeting", context));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void invokesFunction() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("amount", "10");
        // The function is expected to return its parameters as they were given, for a mutable map
        // and for Map.of alike.
        assertEquals(parameters, dispatcher().invokeFunction("CM-FUNC", parameters, context));
        assertEquals(parameters, dispatcher().invokeFunction("CM-FUNC", Map.of("amount", "10"), context));
    }

    @Test
    public void readsTheTailOfTheUserLog() {
        String service = prefix + "Log";
        dispatcher().add(service, body("1", "Ada"), context);
        dispatcher().read(service, key("1"), context);
        // The last two entries of user prefix, oldest first, which are the add and the read just
        // made.
        assertEquals(Arrays.asList("ADD " + service, "READ " + service), dispatcher().getUserLogEntries(prefix, 2));
    }

}
