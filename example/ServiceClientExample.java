/*
 * Adds three Person page items, then reads, changes, copies, defaults and validates item 2, lists
 * and searches them, runs add, read, business service and delete on Account id 7, and runs a
 * server script two ways and a function. It then deletes the three people, prints the last log
 * entries of user EXAMPLE and flushes the caches. The order matters: reads, changes and searches
 * need the adds before them, and the deletes come last so the people are present for every earlier
 * call. Every call goes through the single dispatcher that the factory gives.
 */
import com.norritec.base.api.businessObject.BusinessObjectAction;
import com.norritec.base.api.service.ListHeader;
import com.norritec.base.api.service.PageBody;
import com.norritec.base.api.service.PageHeader;
import com.norritec.base.api.service.RequestContext;
import com.norritec.base.api.service.SearchHeader;
import com.norritec.serviceclient.IServiceDispatcher;
import com.norritec.serviceclient.ServiceDispatcherFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs each job of the service client on a few items and prints what comes back. With
 * -Dspl.ejbClient=true it goes through the remote service bean, else it runs in this virtual
 * machine.
 */
public final class ServiceClientExample {

    private static final String PERSON = "Person";

    public static void main(String[] args) {
        IServiceDispatcher dispatcher = ServiceDispatcherFactory.getServiceDispatcher();
        // The user id EXAMPLE is the same one whose log tail is read near the end, so the two
        // strings must stay equal.
        RequestContext context = new RequestContext("EXAMPLE");

        // Each row is id, first name, last name; the same ids are used again to delete the items
        // at the end.
        String[][] people = { { "1", "Ada", "Lovelace" }, { "2", "Alan", "Turing" }, { "3", "Grace", "Hopper" } };
        for (String[] person : people) {
            PageBody body = new PageBody();
            body.put("id", person[0]);
            body.put("firstName", person[1]);
            body.put("lastName", person[2]);
            print("page add", dispatcher.add(PERSON, body, context));
        }
        PageHeader key = new PageHeader();
        key.put("id", "2");
        print("page read", dispatcher.read(PERSON, key, context));
        // This read passes true as the extra flag, and its answer is edited and sent back to
        // change.
        PageBody turing = dispatcher.read(PERSON, key, context, true);
        print("page read with lookup security", turing);
        // Only firstName is altered; the id read back stays in the body, so change is aimed at
        // item 2.
        turing.put("firstName", "Alan M.");
        print("page change", dispatcher.change(PERSON, turing, context));
        print("page copy", dispatcher.copy(PERSON, key, context));
        // An empty body asks for the defaults of a new item rather than of an existing one.
        print("page default", dispatcher.defaultItem(PERSON, new PageBody(), context));
        // A body without an id is expected to be refused; the exception is caught and printed so
        // the example carries on.
        try {
            dispatcher.validate(PERSON, new PageBody(), context);
        }
        catch (RuntimeException e) {
            print("page validate without id refused", e);
        }

        ListHeader listHeader = new ListHeader();
        listHeader.put("lastName", "Hopper");
        // false asks the list not to continue fetching past its first batch.
        print("list lastName=Hopper", dispatcher.executeList(PERSON, listHeader, false, context));
        SearchHeader searchHeader = new SearchHeader();
        // The value is used as a prefix, as the printed label A* shows.
        searchHeader.put("firstName", "A");
        print("search firstName A*", dispatcher.executeSearch(PERSON, searchHeader, context));

        // The instance carries id and owner; the key holds only id 7 and is reused for read,
        // business service and delete.
        String instance = "<Account><id>7</id><owner>Ada</owner></Account>";
        String accountKey = "<Account><id>7</id></Account>";
        print("business object ADD", dispatcher.executeBO(instance, "Account", BusinessObjectAction.ADD, context, false));
        print("business object READ",
                dispatcher.executeBO(accountKey, "Account", BusinessObjectAction.READ, context, false));
        print("business service Account", dispatcher.executeBS(accountKey, "Account", context, false));
        // The account is deleted last so it is not left behind after the read and the business
        // service.
        print("business object DELETE",
                dispatcher.executeBO(accountKey, "Account", BusinessObjectAction.DELETE, context, false));

        // Parameters go as XML text here; the next call passes them as a map and names the
        // variable, greeting, whose value comes back.
        print("server script by id", dispatcher.executeSS("CM-Greet", "<parms><name>Ada</name></parms>", context, false));
        HashMap<String, String> variables = new HashMap<>();
        variables.put("name", "Grace");
        variables.put("greeting", "Hello");
        print("server script by code", dispatcher.executeSS("CM-Greet", variables, "greeting", context));
        Map<String, String> parameters = new HashMap<>(variables);
        // invokeFunction is deprecated; putting the annotation on this local declaration limits
        // the suppression to this one call.
        @SuppressWarnings("deprecation")
        Map<String, String> returned = dispatcher.invokeFunction("CM-FUNC", parameters, context);
        // The TreeMap sorts the returned keys, so the printed order does not depend on hashing.
        print("function", new TreeMap<>(returned));

        for (String[] person : people) {
            // Delete needs only the id to find the item.
            PageBody body = new PageBody();
            body.put("id", person[0]);
            dispatcher.delete(PERSON, body, context);
            print("page delete", person[0]);
        }
        // The last four log entries of user EXAMPLE.
        print("user log tail", dispatcher.getUserLogEntries("EXAMPLE", 4));

        // Flushes every cache first, then asks for the Person cache by name.
        dispatcher.flushAllCaches();
        dispatcher.flushCaches("Person");
        print("flushed caches", "all, Person");
    }

    /**
     * String concatenation calls toString on the result, so a null result prints as null.
     */
    private static void print(String job, Object result) {
        System.out.println(job + ": " + result);
    }

}
