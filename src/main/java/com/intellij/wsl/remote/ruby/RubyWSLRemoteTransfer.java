/*
 * Keeps local copies of a WSL distribution's gem directories up to date for a Ruby SDK, copying
 * one remote root per path mapping while reporting progress. The constructor resolves the
 * distribution from the SDK's WSL credentials. updateLocalGemsCopy turns the mappings into a
 * remote-to-local map and copies each entry in turn through the distribution. It records the
 * running copy's process handler so that a cancel on the indicator can destroy it. The first
 * failed copy ends the loop and is rethrown as a RuntimeException after the loop.
 */
package com.intellij.wsl.remote.ruby;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.PathMappingSettings;
import com.intellij.wsl.WSLCredentialsHolder;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkTransfer;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;

public class RubyWSLRemoteTransfer implements RubyRemoteSdkTransfer {
  private static final Logger LOG = Logger.getInstance(RubyWSLRemoteTransfer.class);

  @NotNull
  private final WSLDistribution myDistribution;

  @Nullable
  private final Project myProject;

  /**
   * Fails with ConfigurationException when the credentials hold no distribution, so an instance
   * always has a non-null distribution.
   */
  public RubyWSLRemoteTransfer(@Nullable Project project, @NotNull RubyRemoteSdkAdditionalData data) throws ConfigurationException {
    WSLCredentialsHolder credentialsHolder = WSLCredentialsHolder.get(data);
    WSLDistribution distribution = credentialsHolder.getDistribution();
    if (distribution == null) {
      throw new ConfigurationException("Linux distribution unavailable");
    }
    myDistribution = distribution;
    myProject = project;
  }

  public void updateLocalGemsCopy(@NotNull Sdk sdk,
                                  @NotNull List<PathMappingSettings.PathMapping> pathMappings,
                                  @NotNull ProgressIndicator indicator) {
    // Remote roots are keys, so when two mappings share a remote root the later local root wins
    // and the map has fewer entries than the list.
    Map<String, String> rootsMap = new THashMap<>();
    pathMappings.forEach(pathMapping -> rootsMap.put(pathMapping.getRemoteRoot(), pathMapping.getLocalRoot()));

    // The progress total counts mappings, not map entries: with 3 mappings of which 2 share a
    // remote root, only 2 copies run and the fraction goes 1/3, then 2/3.
    final int total = pathMappings.size();
    if (total == 0) return;

    final Ref<Exception> innerException = Ref.create(null);
    final int[] doneCount = {0};

    final Set<Map.Entry<String, String>> entries = rootsMap.entrySet();
    if (entries.isEmpty()) return;

    // Holds the handler of the copy in progress; the copy callback sets it and the finally block
    // clears it, so a cancel only destroys a copy that is still running.
    final Ref<ProcessHandler> processHandlerRef = Ref.create();
    // Only a ProgressIndicatorEx accepts state delegates; with any other indicator a cancel is
    // seen only by the isCanceled check after the current copy ends.
    if (indicator instanceof ProgressIndicatorEx) {
      ((ProgressIndicatorEx)indicator).addStateDelegate(new AbstractProgressIndicatorExBase() {
        @Override
        public void cancel() {
          ProcessHandler currentHandler = processHandlerRef.get();
          if (currentHandler != null) {
            currentHandler.destroyProcess();
          }
          super.cancel();
        }
      });
    }

    indicator.setIndeterminate(false);
    for (Map.Entry<String, String> entry : entries) {
      RubySdkUtil.checkIfRubySdkDisposed(sdk);

      final String remotePath = entry.getKey();
      final String localPath = entry.getValue();

      List<String> additionalArguments = null;
      // The strict ancestor check adds "--delete" only for local roots inside the IDE system
      // directory; any other root is copied with null extra arguments and logged.
      if (FileUtil.isAncestor(PathManager.getSystemPath(), localPath, true)) {
        additionalArguments = Collections.singletonList("--delete");
      }
      else {
        LOG.warn(localPath + " is outside of the system path " + PathManager.getSystemPath());
      }

      indicator.setText2(remotePath);
      try {
        myDistribution.copyFromWsl(remotePath, localPath, additionalArguments, processHandler -> processHandlerRef.set(processHandler));
      }
      catch (ExecutionException e) {
        // Stops at the first failure, leaving the remaining roots uncopied; the error is rethrown
        // after the loop.
        innerException.set(e);
        break;
      }
      finally {
        processHandlerRef.set(null);
      }

      indicator.setFraction((double)(++doneCount[0]) / total);
      // A cancel returns quietly, without an exception, even if copies remain.
      if (indicator.isCanceled()) {
        return;
      }
    }
    if (innerException.get() != null) throw new RuntimeException(innerException.get());
  }
}
