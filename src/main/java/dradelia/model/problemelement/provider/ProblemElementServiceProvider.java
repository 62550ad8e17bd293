/*
 * Keeps problem elements in memory, grouped by type and then keyed by id, with insertion order
 * kept at both levels. Adding an element refreshes its id, stores it and gives it the next order
 * number for its type when it has none; the per-type counters live in a second map that clearing
 * resets. Lookups read the grouped maps, filtering by name, canonical name or parent, while a
 * generic placeholder element is created lazily and re-created after clearing. Deleting detaches
 * an element from its parent and deletes its children recursively.
 */
package dradelia.model.problemelement.provider;

import dradelia.entity.problemelement.entities.FakeProblemElement;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.entities.ProblemElementHelper;
import dradelia.model.problemelement.service.IProblemElementService;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProblemElementServiceProvider implements IProblemElementService {

    /**
     * Outer key is the element type, inner key the element id; every inner map put here is a
     * LinkedHashMap, so getAll returns elements in the order they were added.
     */
    HashMap<String, HashMap<String, ProblemElement>> elements = new LinkedHashMap<String, HashMap<String, ProblemElement>>();
    /**
     * Next order number to hand out for each type; a type absent here starts at 0.
     */
    HashMap<String, Integer> lastOrder = new HashMap<>();

    @Override
    public void add(ProblemElement pe) {
        HashMap<String, ProblemElement> map = elements.get(pe.getType());
        if (map == null)
            map = new LinkedHashMap<String, ProblemElement>();

        // The duplicate check uses the id the element carries on arrival, while the stored key is
        // its id after updateId.
        if (map.get(pe.getId()) != null)
            throw new RuntimeException("Element already existed problemService.add(" + pe.getName() + ")");

        pe.updateId();
        map.put(pe.getId(), pe);
        // Putting the map back is needed when it was newly created for a type not seen before.
        elements.put(pe.getType(), map);
        assignOrder(pe);

    }

    @Override

    public ProblemElement[] getAll(String type) {
        HashMap<String, ProblemElement> map = elements.get(type);
        if (map == null)
            return new ProblemElement[0];
        return map.values().toArray(new ProblemElement[0]);
    }

    @Override
    public ProblemElement getOnly(String type) throws RuntimeException {
        ProblemElement[] all = getAll(type);
        // Zero or several elements of the type both fail, for example two give the message that
        // there are 2 elements.
        if (all.length != 1)
            throw new RuntimeException(
                    "There are " + all.length + " elements. Should be 1.");

        return all[0];
    }

    @Override
    public ProblemElement getGeneric() {
        String name = "*";
        String type = FakeProblemElement.Type;
        // The generic element is looked up by the name "*" under the placeholder type, so once
        // added, repeated calls return the same instance.
        ProblemElement p = getByName(type, name);
        if (p == null) {
            p = new FakeProblemElement(name);
            add(p);
        }
        return p;

    }

    @Override
    public ProblemElement getById(String type, String id) {
        HashMap<String, ProblemElement> map = elements.get(type);
        if (map == null)
            map = new HashMap<String, ProblemElement>();
        return map.get(id);
    }

    @Override
    public ProblemElement getByName(String type, String name) {
        HashMap<String, ProblemElement> map = elements.get(type);
        if (map == null)
            return null;
        // Name matching is exact and returns the first match in insertion order, or null when the
        // type or the name is unknown.
        return map.values().stream().filter(k -> k.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public ProblemElement getByCanonicalName(String type, String canonicalName) {
        HashMap<String, ProblemElement> map = elements.get(type);
        if (map == null)
            map = new HashMap<String, ProblemElement>();
        return map.values().stream().filter(k -> k.getCanonicalName().equals(canonicalName)).findFirst().orElse(null);
    }

    @Override
    public ProblemElement[] getMainElements(String type) {
        ProblemElement[] arr = getAll(type);
        // Main elements are those with no parent, or whose parent has an empty id.
        return Arrays.stream(arr)
                .filter(k -> !k.hasParent() || (k.hasParent() && k.getParent().getId().isEmpty()))
                .toArray(ProblemElement[]::new);
    }

    @Override
    public ProblemElement[] getSubElements(String type) {
        return getSubElements(type, null);
    }

    @Override
    public ProblemElement[] getSubElements(String type, ProblemElement root) {
        ProblemElement[] arr;
        // Without a root, the final elements of every main element of the type are concatenated in
        // order; with a root, only that root's.
        if (root == null) {
            arr = getMainElements(type);
        } else {
            arr = new ProblemElement[1];
            arr[0] = root;
        }
        return Arrays.stream(arr)
                .flatMap(k -> Arrays.stream(k.getFinalElements()))
                .toArray(ProblemElement[]::new);
    }

    @Override
    public void deleteAll() {
        elements.clear();
        // Orders start again as in a new store; the generic element always exists after clearing.
        lastOrder.clear();
        getGeneric();
    }

    @Override
    public boolean delete(ProblemElement pe) {
        String type = pe.getType();
        String id = pe.getId();
        HashMap<String, ProblemElement> map = elements.get(type);
        if (map == null)
            map = new HashMap<String, ProblemElement>();
        // Removal uses the element's current type and id; if nothing is stored there, false is
        // returned and nothing else changes.
        ProblemElement item = map.remove(id);
        if (item == null)
            return false;
        if (item.hasParent()) {
            // Detaching from the parent keeps the parent from still listing the removed element as
            // a child.
            item.getParent().removeChildren(item);
        }
        if (item.hasChildren()) {
            // Each child is deleted through this same method, so whole subtrees are removed from
            // the store.
            for (ProblemElement child : item.getChildren())
                delete(child);
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Placeholders are name, child count and order; the order is passed as a string so
        // MessageFormat does not group its digits, e.g. 1000 prints as 1000, not 1,000.
        String format = "{2}| {0} ({1}c) \n";
        for (String type : this.elements.keySet().toArray(new String[0])) {
            sb.append(type + ":\n");
            // Elements of each type are printed in the helper's user ordering rather than in
            // insertion order.
            ProblemElement[] ordered = ProblemElementHelper.getAsUserOrdered(this.getAll(type));
            for (ProblemElement element : ordered) {
                sb.append(formatPE(format, element));

            }
            sb.append("\n");
        }
        return sb.toString();
    }

    protected String formatPE(String format, ProblemElement p) {
        return MessageFormat.format(format, p.getName(), p.getChildren().length, p.getOrder() + "");
    }

    // Gives an unordered element (order -1) the next free position for its type.
    protected void assignOrder(ProblemElement pe) {
        if (pe.getOrder() != -1) {
            return;
        }
        Integer lastPosition = lastOrder.get(pe.getType());
        if (lastPosition == null)
            lastPosition = 0;
        // The element takes the current counter value and the counter moves on, e.g. the first
        // element of a new type gets 0 and the stored next value becomes 1.
        int position = lastPosition++;
        pe.setOrder(position);
        lastOrder.put(pe.getType(), lastPosition);
    }

}
