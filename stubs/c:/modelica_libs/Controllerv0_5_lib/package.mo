within;
package Controllerv0_5_lib "Blocks of the speed controller"
  connector RealInput = input Real "Input signal";
  connector RealOutput = output Real "Output signal";
  connector RealSignal = Real "Signal without a direction";
  type Gain = Real(unit = "1") "Gain without a unit";

  partial block SISO "One input, one output"
    RealInput u;
    RealOutput y;
  end SISO;

  block P "Proportional gain with an offset"
    extends SISO;
    parameter Gain k = 1;
    parameter Real offset = 0;
  equation
    y = k*u + offset;
  end P;

  block Limiter "Limits its input to [-uMax, uMax] when enabled"
    extends SISO;
    parameter Real uMax "Upper limit, no default";
    parameter Integer n = 2 "Samples held";
    parameter Boolean enable = true;
  equation
    if enable then
      y = max(-uMax, min(uMax, u));
    else
      y = u;
    end if;
  end Limiter;

  partial block Stage "Brings a first gain, a limiter, their gain parameter and their wiring"
    extends SISO;
    parameter Real K = 1;
    P first(k = K);
    Limiter clip(uMax = 5);
  equation
    connect(u, first.u);
    connect(first.y, clip.u);
  end Stage;

  block Cascade "A stage followed by a second gain"
    extends Stage;
    P second(offset = 1);
  equation
    connect(clip.y, second.u);
    connect(second.y, y);
  end Cascade;
end Controllerv0_5_lib;
