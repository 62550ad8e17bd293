package dradelia.entity.problemelement.entities;

import java.util.Arrays;
import java.util.Comparator;

public class ProblemElementHelper {

    // A new array sorted by ascending order; the sort is stable, so equal orders keep their place.
    public static ProblemElement[] getAsUserOrdered(ProblemElement[] elements) {
        ProblemElement[] ordered = elements.clone();
        Arrays.sort(ordered, Comparator.comparingInt(ProblemElement::getOrder));
        return ordered;
    }
}
