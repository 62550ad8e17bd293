/*
 * Checks the problem element store reached through an e4 context: one shared provider, and how it
 * orders, finds, nests, deletes and prints elements. The add helper links a child to its parent,
 * then stores it as a Criterion.
 */
package dradelia.model.problemelement.provider;

import static org.junit.jupiter.api.Assertions.*;

import dradelia.entity.problemelement.entities.FakeProblemElement;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.model.problemelement.service.IProblemElementService;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.junit.jupiter.api.Test;

class ProblemElementServiceProviderTest {

    static final String C = "Criterion";

    /**
     * JUnit makes a new instance per test, so each test starts with its own contexts and an empty
     * store.
     */
    IProblemElementService service = ProblemElementServiceExample.createApplicationContext().createChild("part")
            .get(IProblemElementService.class);

    ProblemElement add(String name, ProblemElement parent) {
        ProblemElement pe = new ProblemElement(C, name);
        // Linking first means the child's parent and canonical name are set before the store sees
        // it.
        if (parent != null)
            parent.addChildren(pe);
        service.add(pe);
        return pe;
    }

    @Test
    void lookupMakesOneProviderLeftInTheApplicationContext() {
        IEclipseContext application = ProblemElementServiceExample.createApplicationContext();
        IProblemElementService first = application.createChild("part").get(IProblemElementService.class);
        assertInstanceOf(ProblemElementServiceProvider.class, first);
        // The provider made for the child lookup is kept in the application context, so sibling
        // contexts share it.
        assertSame(first, application.getLocal(IProblemElementService.class));
        assertSame(first, application.createChild("other").get(IProblemElementService.class));
    }

    @Test
    void addAssignsNextOrderKeepsPresetAndRefusesDuplicate() {
        ProblemElement preset = new ProblemElement(C, "Preset");
        preset.setOrder(7);
        ProblemElement a = add("A", null);
        service.add(preset);
        ProblemElement b = add("B", null);
        assertEquals(0, a.getOrder());
        assertEquals(7, preset.getOrder());
        // B gets 1 after A's 0: the preset 7 neither pushes it to 8 nor counts as a step, which
        // would give 2.
        assertEquals(1, b.getOrder());
        assertThrows(RuntimeException.class, () -> service.add(a));
        assertEquals(3, service.getAll(C).length);
    }

    @Test
    void getAllAndGetOnly() {
        assertEquals(0, service.getAll(C).length);
        assertThrows(RuntimeException.class, () -> service.getOnly(C));
        ProblemElement a = add("A", null);
        assertSame(a, service.getOnly(C));
        ProblemElement b = add("B", null);
        assertArrayEquals(new ProblemElement[] { a, b }, service.getAll(C));
        // getOnly throws for zero and for two elements.
        assertThrows(RuntimeException.class, () -> service.getOnly(C));
    }

    @Test
    void findByIdNameAndCanonicalName() {
        ProblemElement cost = add("Cost", null);
        ProblemElement price = add("Price", cost);
        // Both start with an empty id, so finding Price depends on the store giving each its own
        // id.
        assertSame(price, service.getById(C, price.getId()));
        assertNull(service.getById("Unknown", price.getId()));
        assertSame(cost, service.getByName(C, "Cost"));
        assertNull(service.getByName(C, "None"));
        assertNull(service.getByName("Unknown", "Cost"));
        assertSame(price, service.getByCanonicalName(C, "Cost.Price"));
        // Canonical lookups need the full dotted path; an unknown type gives null, not an
        // exception.
        assertNull(service.getByCanonicalName(C, "Price"));
        assertNull(service.getByCanonicalName("Unknown", "Cost"));
    }

    @Test
    void genericIsMadeOncePerStore() {
        ProblemElement generic = service.getGeneric();
        assertEquals(FakeProblemElement.Type, generic.getType());
        assertEquals("*", generic.getName());
        assertSame(generic, service.getGeneric());
    }

    @Test
    void hierarchyMainAndFinalElements() {
        ProblemElement unstored = new ProblemElement(C, "Unstored");
        ProblemElement orphan = add("Orphan", unstored);
        ProblemElement cost = add("Cost", null);
        ProblemElement price = add("Price", cost);
        ProblemElement fee = add("Fee", price);
        ProblemElement tax = add("Tax", cost);
        // Orphan is a main element because its parent, Unstored, was never stored.
        assertArrayEquals(new ProblemElement[] { orphan, cost }, service.getMainElements(C));
        // Sub elements are the leaves; Price has Fee, so it is left out.
        assertArrayEquals(new ProblemElement[] { orphan, fee, tax }, service.getSubElements(C));
        assertArrayEquals(new ProblemElement[] { fee }, service.getSubElements(C, price));
    }

    @Test
    void deleteDetachesAndDeletesChildren() {
        ProblemElement cost = add("Cost", null);
        ProblemElement price = add("Price", cost);
        add("Fee", price);
        ProblemElement tax = add("Tax", cost);
        assertTrue(service.delete(price));
        assertArrayEquals(new ProblemElement[] { tax }, cost.getChildren());
        // Deleting Price also drops its child Fee from the store.
        assertArrayEquals(new ProblemElement[] { cost, tax }, service.getAll(C));
        assertFalse(service.delete(price));
        service.deleteAll();
        assertEquals(0, service.getAll(C).length);
        assertEquals("*", service.getOnly(FakeProblemElement.Type).getName());
        // After deleteAll exactly one generic Fake element is found, and assigned orders restart
        // at 0.
        assertEquals(0, add("Cost", null).getOrder());
    }

    @Test
    void toStringListsTypesInUserOrder() {
        ProblemElement cost = add("Cost", null);
        add("Price", cost);
        cost.setOrder(1000);
        service.getGeneric();
        // Each type lists order, name and child count sorted by order: Price got 1 after Cost's 0,
        // and Cost now sorts last at 1000.
        assertEquals("Criterion:\n1| Price (0c) \n1000| Cost (1c) \n\nFake:\n0| * (0c) \n\n", service.toString());
    }
}
