within Controllerv0_5_lib;
model Controllerv0_5 "Speed controller: a gain, a cascade and a limiter between two adapters"
  parameter Real Kp = 1.5 "Proportional gain";
  RealInput speed;
  AdvancedBlocks.Interface.InputAdapter_re speed_Adapter;
  RealOutput torque;
  AdvancedBlocks.Interface.OutputPortAdapterHeld_re torque_Adapter;
  RealSignal bus "Connector without a direction";
  input RealSignal reference "Direction given by the declaration";
  P gain(k = 2*Kp, offset = 0.5);
  Cascade cascade;
  Limiter limit(uMax = 100, each enable = false) annotation(Placement(transformation(extent = {{-10, -10}, {10, 10}})));
equation
  connect(speed, speed_Adapter.u);
  connect(speed_Adapter.y, gain.u);
  connect(gain.y, cascade.u);
  connect(limit.u, cascade.y) "written from the input to the output";
  connect(limit.y, torque_Adapter.u);
  connect(torque_Adapter.y, torque);
  annotation(Documentation(info = "Converted by ModelicaToGMModel"));
end Controllerv0_5;
