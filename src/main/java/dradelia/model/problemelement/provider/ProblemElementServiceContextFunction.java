/*
 * Creates the problem element service when an Eclipse context first asks for it, building the
 * provider through injection from that requesting context.
 */
package dradelia.model.problemelement.provider;

import dradelia.model.problemelement.service.IProblemElementService;

import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;

public class ProblemElementServiceContextFunction extends ContextFunction {
    @Override
    public Object compute(IEclipseContext context, String contextKey) {
        IProblemElementService domainService = ContextInjectionFactory.make(ProblemElementServiceProvider.class, context);

        MApplication application = context.get(MApplication.class);
        IEclipseContext applicationContext = application.getContext();
        // Storing the instance in the application context lets lookups through that context find
        // this same object.
        applicationContext.set(IProblemElementService.class, domainService);
        return domainService;
    }
}
