/*
 * Combines several transitions into one that is allowed only when every child is allowed.
 * isAllowed starts all the children's checks at once and waits on them through a jdeferred
 * DeferredManager. It then settles its own deferred: false at the first child result that is
 * false, true if none is, or the first child rejection's message on failure. toString joins the
 * children's descriptions with " and ".
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.statemachine.Progress;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.jdeferred.multiple.OneResult;

public class AndTransition implements Transition {
    private final Transition[] transitions;

    /**
     *
     * @param transitions List of transitions that must all be allowed for this transition to be allowed
     */
    public AndTransition(Transition... transitions) {
        // An empty array would leave nothing to combine and nothing to hand to when, so it is
        // refused up front.
        if(transitions.length == 0) {
            throw new IllegalArgumentException("Must pass at least one transition");
        }

        this.transitions = transitions;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        // A fresh deferred on each call, so each caller gets its own promise settled by the
        // callbacks below.
        final Deferred<Boolean, String, Progress> deferred = new DeferredObject<>();

        DeferredManager deferredManager = new DefaultDeferredManager();

        List<Promise<Boolean, String, Progress>> promises = new ArrayList<>();
        // Every child check is started before any result is looked at, so all children run even
        // when an early one will turn out false.
        for(Transition transition : transitions) {
            promises.add(transition.isAllowed());
        }

        // The combined promise resolves only after all children resolve, with results indexed in
        // child order, and fails with the first rejection.
        Promise<MultipleResults, OneReject, MasterProgress> when = deferredManager.when(promises.toArray(new Promise[promises.size()]));
        when.then(new DoneCallback<MultipleResults>() {
            public void onDone(MultipleResults results) {
                // Scans in child order; results true, false, true resolve false at the second
                // entry and stop there.
                for (OneResult r : results) {
                    if(!(Boolean) r.getResult()) {
                        deferred.resolve(false);
                        return;
                    }

                }
                deferred.resolve(true);
            }
        }).fail(new FailCallback<OneReject>() {
            @Override
            public void onFail(OneReject rejection) {
                // Only passes a rejection on while this deferred is still unsettled.
                if (deferred.isPending()) {
                    deferred.reject((String) rejection.getReject());
                }
            }
        });
        return deferred.promise();
    }

    @Override
    public String toString() {
        // For children described as "A", "B", "C" this builds "A and B and C"; the separator is
        // added before every child but the first.
        StringBuilder builder = new StringBuilder();
        for(Transition transition : transitions) {
            if (builder.length() > 0) {
                builder.append(" and ");
            }
            builder.append(transition.toString());
        }
        return builder.toString();
    }
}
