package dradelia.model.problemelement.provider;

import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.model.problemelement.service.IProblemElementService;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;

/**
 * Does the e4 workbench's part for this plug-in, and no more: the context function registered
 * under the service's key (as the plug-in's declaration does) and an application context holding
 * the MApplication.
 */
public class ProblemElementServiceExample {

    public static IEclipseContext createApplicationContext() {
        IEclipseContext serviceContext = EclipseContextFactory.create("service");
        serviceContext.set(IProblemElementService.class.getName(), new ProblemElementServiceContextFunction());
        IEclipseContext applicationContext = serviceContext.createChild("application");
        MApplication application = MApplicationFactory.INSTANCE.createApplication();
        applicationContext.set(MApplication.class, application);
        application.setContext(applicationContext);
        return applicationContext;
    }

    // Arguments are written type:name; each becomes one element of the store, which is then printed.
    public static void main(String[] args) {
        IProblemElementService service = createApplicationContext().createChild("part").get(IProblemElementService.class);
        for (String arg : args) {
            String[] typeAndName = arg.split(":", 2);
            service.add(new ProblemElement(typeAndName[0], typeAndName[1]));
        }
        System.out.print(service);
    }
}
