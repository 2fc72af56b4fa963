/*
 * Runs Ruby commands inside a WSL distribution: it reuses the local runner but rewrites each
 * command line before starting it and lets the distribution wrap the resulting process handler.
 * The rewrite moves the working directory to the distribution, turns environment values into WSL
 * paths through the runner's path mappings, appends PATH to the remote PATH and hands any sudo
 * request to the distribution. Those mappings are built from the default remote mappings, then the
 * helper directories, then the SDK's own mappings. The parent environment is read from the
 * distribution once and cached.
 */
package com.intellij.wsl.remote.ruby;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WSLUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathMappingSettings;
import com.intellij.wsl.WSLCredentialsHolder;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.remote.RubyRemoteRunner;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;
import org.jetbrains.plugins.ruby.remote.RubySshRemoteTransfer;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.run.ProjectAwareRubyRunner;
import org.jetbrains.plugins.ruby.ruby.run.RubyCommandLine;
import org.jetbrains.plugins.ruby.ruby.run.RubyLocalRunner;

/**
 * see com.intellij.execution.wsl.WSLDistribution#patchCommandLine()
 */
public class RubyWSLRunner extends RubyLocalRunner implements ProjectAwareRubyRunner {
  private static final Logger LOG = Logger.getInstance(RubyWSLRunner.class);

  /**
   * Not final because setProject can replace it after construction.
   */
  @Nullable
  private Project myProject;

  @NotNull
  private final WSLDistribution myDistribution;

  /**
   * Computed on the first getParentEnv call and cached for later calls.
   */
  @NotNull
  private final AtomicNotNullLazyValue<Map<String, String>> myParentEnvProvider;

  @NotNull
  private final RubyRemoteSdkAdditionalData myData;

  /**
   * Looks the distribution up by the id stored in the SDK credentials; a missing distribution or a
   * configuration error both surface as an unchecked IllegalArgumentException.
   */
  @NotNull
  public static RubyWSLRunner getRunner(@NotNull RubyRemoteSdkAdditionalData data,
                                        @Nullable Module module) {
    try {
      WSLCredentialsHolder credentialsHolder = WSLCredentialsHolder.get(data);
      String distributionId = credentialsHolder.getDistributionId();
      WSLDistribution wslDistribution = WSLUtil.getDistributionById(distributionId);
      if (wslDistribution == null) {
        throw new IllegalArgumentException("Cannot find WSL distribution by id: " + distributionId);
      }
      return new RubyWSLRunner(data, module, wslDistribution);
    }
    catch (ConfigurationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  protected RubyWSLRunner(@NotNull RubyRemoteSdkAdditionalData data,
                          @Nullable Module module,
                          @NotNull WSLDistribution distribution) {
    super(module, data.getSdkSystemAccessor());
    myData = data;
    myProject = RModuleUtil.getInstance().getProject(module);
    myDistribution = distribution;
    myParentEnvProvider = AtomicNotNullLazyValue.createValue(() -> myDistribution.getEnvironment());
  }

  @NotNull
  protected ProcessHandler createConsoleProcessHandlerInner(@NotNull RubyCommandLine commandLine) throws ExecutionException {
    // The command line is rewritten before the superclass starts it, so the process that runs is
    // the distribution's command; blocking read is turned on for the started process.
    commandLine = patchCommandLine(commandLine);
    return myDistribution.patchProcessHandler(commandLine,
                                              super.createConsoleProcessHandlerInner(
                                              commandLine.withBlockingRead(true)));
  }

  @NotNull
  protected ProcessHandler createProcessHandlerInner(@NotNull RubyCommandLine commandLine,
                                                     @Nullable String runnerId) throws ExecutionException {
    commandLine = patchCommandLine(commandLine);
    return myDistribution.patchProcessHandler(commandLine, super.createProcessHandlerInner(
        commandLine.withBlockingRead(true), runnerId));
  }

  @NotNull
  private RubyCommandLine patchCommandLine(@NotNull RubyCommandLine commandLine) {
    // The working directory is cleared on the command line and handed to the distribution as a
    // remote directory with forward slashes, e.g. C:\proj becomes C:/proj.
    File workDirectory = commandLine.getWorkDirectory();
    String remoteWorkingDir = null;
    if (workDirectory != null) {
      remoteWorkingDir = FileUtil.toSystemIndependentName(workDirectory.getPath());
      commandLine.setWorkDirectory((File)null);
    }

    Map<String, String> additionalEnvs = commandLine.getEnvironment();
    additionalEnvs.remove("SPRING_TMP_PATH");
    // Mappings are built fresh from the defaults on each call, with no base settings.
    PathMappingSettings mappingSettings = addDefaultMappings(null);
    // setValue rewrites the command line's own environment map in place.
    for (Map.Entry<String, String> entry : additionalEnvs.entrySet()) {
      String currentValue = entry.getValue();
      String newValue;
      if ("PATH".equals(entry.getKey())) {
        // PATH is not mapped; a value of /opt/bin becomes "$PATH:/opt/bin".
        newValue = "$PATH:" + entry.getValue();
      }
      else {
        newValue = mapEnvValue(mappingSettings, currentValue);
      }
      entry.setValue(newValue);
    }

    // The sudo flag is read and then cleared so the local runner does not act on it; the
    // distribution receives it instead.
    boolean askForSudo = commandLine.isAskForSudo();
    commandLine.setAskForSudo(false);
    // A PTY without a parent environment gets the console environment
    if (commandLine.isAllocatePty() &&
        commandLine.getParentEnvironmentType() == GeneralCommandLine.ParentEnvironmentType.NONE) {
      commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    }

    return myDistribution.patchCommandLine(commandLine, myProject, remoteWorkingDir, askForSudo);
  }

  @NotNull
  private String mapEnvValue(@NotNull PathMappingSettings mappingSettings, @NotNull String currentValue) {
    // Path mappings are tried first; only when they leave the value unchanged is the distribution
    // asked for a WSL path, and if it returns null the value is kept as it was.
    String newValue = mappingSettings.convertToRemote(currentValue);
    if (StringUtil.equals(currentValue, newValue)) {
      String wslPath = myDistribution.getWslPath(currentValue);
      if(wslPath != null) {
        return wslPath;
      }
    }

    return newValue;
  }

  @NotNull
  public ProcessHandler applyLastPatchTo(@NotNull ProcessHandler processHandler) {
    // Delegates to WSLUtil.addInputCloseListener and returns the handler it gives back.
    return WSLUtil.addInputCloseListener(processHandler);
  }

  @Nullable
  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public void setProject(@Nullable Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public PathMappingSettings addDefaultMappings(@Nullable PathMappingSettings pathMappings) {
    // Order matters: default remote mappings first, then a mapping for each helper directory the
    // distribution can translate, then the SDK's own mappings last.
    PathMappingSettings withGem = RubyRemoteRunner.addDefaultRemoteMappings(pathMappings, myProject, myData);
    for (String helperPath : RubySshRemoteTransfer.getHelpersPaths()) {
      String wslPath = myDistribution.getWslPath(helperPath);
      if (wslPath != null) {
        withGem.addMapping(helperPath, wslPath);
      }
      else {
        // Helper directories the distribution cannot translate are logged and left unmapped.
        LOG.warn("Unable to map path: " + helperPath);
      }
    }
    withGem.addAll(myData.getPathMappings());
    return withGem;
  }

  @NotNull
  @Override
  public String toSystemDependentName(@NotNull String path, @NotNull PathMappingSettings pathMappings) {
    return pathMappings.convertToRemote(path);
  }

  @NotNull
  @Override
  public Map<String, String> getParentEnv() {
    return myParentEnvProvider.getValue();
  }
}
