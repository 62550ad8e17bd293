package dradelia.entity.problemelement.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class ProblemElement {

    private final String type;
    private final String name;
    private String id = "";
    private int order = -1;
    private ProblemElement parent;
    private final ArrayList<ProblemElement> children = new ArrayList<>();

    public ProblemElement(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    // Gives an element without an id a new unique one; a set id is kept.
    public void updateId() {
        if (id.isEmpty())
            id = UUID.randomUUID().toString();
    }

    public String getCanonicalName() {
        return hasParent() ? parent.getCanonicalName() + "." + name : name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean hasParent() {
        return parent != null;
    }

    public ProblemElement getParent() {
        return parent;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    // A new array each call, so callers may remove children while they walk it.
    public ProblemElement[] getChildren() {
        return children.toArray(new ProblemElement[0]);
    }

    public void addChildren(ProblemElement child) {
        child.parent = this;
        children.add(child);
    }

    public void removeChildren(ProblemElement child) {
        children.remove(child);
    }

    // The element itself when it has no children, else the final elements of each child, in order.
    public ProblemElement[] getFinalElements() {
        if (!hasChildren())
            return new ProblemElement[] { this };
        return children.stream().flatMap(k -> Arrays.stream(k.getFinalElements())).toArray(ProblemElement[]::new);
    }
}
