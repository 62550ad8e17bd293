/*
 * Declares a store of problem elements grouped by type string: adding, listing, lookup by id, name
 * or canonical name, a single generic element, main and sub elements, and deleting one or all.
 */
package dradelia.model.problemelement.service;

import dradelia.entity.problemelement.entities.ProblemElement;

public interface IProblemElementService {

    void add(ProblemElement pe);

    ProblemElement[] getAll(String type);

    ProblemElement getOnly(String type) throws RuntimeException;

    ProblemElement getGeneric();

    ProblemElement getById(String type, String id);

    ProblemElement getByName(String type, String name);

    ProblemElement getByCanonicalName(String type, String canonicalName);

    ProblemElement[] getMainElements(String type);

    ProblemElement[] getSubElements(String type);

    ProblemElement[] getSubElements(String type, ProblemElement root);

    void deleteAll();

    boolean delete(ProblemElement pe);
}
