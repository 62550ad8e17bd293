/*
 * A problem element whose type is always the fixed Fake string.
 */
package dradelia.entity.problemelement.entities;

public class FakeProblemElement extends ProblemElement {

    public static final String Type = "Fake";

    public FakeProblemElement(String name) {
        super(Type, name);
    }
}
