// Stand-in for the AdvancedBlocks Modelica library: only the two adapters that ModelicaToGMModel knows.
within;
package AdvancedBlocks "Adapters between a controller and its surroundings"
  package Interface
    block InputAdapter_re "Passes an input signal into the controller"
      input Real u;
      output Real y;
    equation
      y = u;
    end InputAdapter_re;

    block OutputPortAdapterHeld_re "Passes a signal out of the controller, held between samples"
      input Real u;
      output Real y;
    equation
      y = u;
    end OutputPortAdapterHeld_re;
  end Interface;
end AdvancedBlocks;
